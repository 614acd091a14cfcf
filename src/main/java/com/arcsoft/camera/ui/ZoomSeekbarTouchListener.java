/*
 * Returns true for every touch on the ZoomSeekbar layout, so touches landing on it are consumed
 * there.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

class ZoomSeekbarTouchListener implements View.OnTouchListener {

	final ZoomSeekbar seekbar;

	ZoomSeekbarTouchListener(ZoomSeekbar seekbar) {
		this.seekbar = seekbar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
