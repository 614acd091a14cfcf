/*
 * Dismisses downloadPopup on any touch event and sets the field to null, which the download
 * listener checks. It returns false, so the touch is not consumed.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DismissSinaPopupTouchListener implements OnTouchListener {

	final AboutActivity activity;

	DismissSinaPopupTouchListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.downloadPopup.dismiss();
		activity.downloadPopup = null;
		return false;
	}

}
