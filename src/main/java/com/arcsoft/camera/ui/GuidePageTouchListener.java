/*
 * Hides the GuidePage it was built with once a touch is lifted, and returns true for every event
 * so each touch is consumed here.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

class GuidePageTouchListener implements View.OnTouchListener {
	
	final GuidePage page;
	
	GuidePageTouchListener(GuidePage page) {
		this.page = page;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.page.hide();
		}
		return true;
	}

}
