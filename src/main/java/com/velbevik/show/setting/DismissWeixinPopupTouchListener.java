/*
 * Dismisses weixinPopup on any touch event and returns false, so the event is not consumed and
 * normal touch handling continues.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DismissWeixinPopupTouchListener implements OnTouchListener {
	final AboutActivity activity;

	DismissWeixinPopupTouchListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.weixinPopup.dismiss();
		return false;
	}
}
