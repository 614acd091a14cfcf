package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for close the popup window button. Weixin copy window.
 * 
 */
class CollegeEarnDismissClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	CollegeEarnDismissClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weixinPopup.dismiss();
	}

}
