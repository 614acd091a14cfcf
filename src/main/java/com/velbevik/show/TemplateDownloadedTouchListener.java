/*
 * Dismisses the fragment's popup on any touch and returns false, leaving the touch unconsumed for
 * the view.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class TemplateDownloadedTouchListener implements View.OnTouchListener {
	final HairTemplateDownloadedFragment fragment;

	TemplateDownloadedTouchListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.popup.dismiss();
		return false;
	}
}
