package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for layout popup window touch cancel.
 * Once click on weixin popup window, close it.
 * 
 */
class CollegeEarnDismissTouchListener implements View.OnTouchListener {

	final CollegeEarnActivity activity;

	CollegeEarnDismissTouchListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still reaches other handlers after the popup closes.
		activity.weixinPopup.dismiss();
		return false;
	}
}
