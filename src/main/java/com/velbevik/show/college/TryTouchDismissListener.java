/*
 * Dismisses the popup window on any touch and returns false, so the touch still goes on to the
 * view's own handling.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

class TryTouchDismissListener implements View.OnTouchListener {
	
	final CollegeTryActivity activity;

	TryTouchDismissListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.popupWindow.dismiss();
		return false;
	}

}
