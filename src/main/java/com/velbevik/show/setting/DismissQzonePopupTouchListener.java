/*
 * Dismisses businessPopup on any touch event and returns false. The touch is not consumed, so the
 * view's normal handling still runs.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DismissQzonePopupTouchListener implements OnTouchListener {

	final AboutActivity activity;

	DismissQzonePopupTouchListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.businessPopup.dismiss();
		return false;
	}

}
