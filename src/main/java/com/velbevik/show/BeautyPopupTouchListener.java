/*
 * Dismisses the beauty activity's preview popup on any touch and returns false, so the touch is
 * not consumed and still reaches the view.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class BeautyPopupTouchListener implements View.OnTouchListener {
	final BeautyActivity activity;

	BeautyPopupTouchListener(BeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.previewPopup.dismiss();
		return false;
	}
}
