/*
 * Opens the popup window at the top-left of the main layout, then moves it there with update.
 */
package com.velbevik.show.college;

import android.view.Gravity;
import android.view.View;

class TryPopupShowClickListener implements View.OnClickListener {
	
	final CollegeTryActivity activity;

	TryPopupShowClickListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 实现PopupWindow弹窗
		activity.popupWindow.showAtLocation(activity.mainLayout, Gravity.NO_GRAVITY, 0, 0);
		// Width and height of -1 tell PopupWindow.update to keep the popup's current size.
		activity.popupWindow.update(0, 0, -1, -1);
	}

}
