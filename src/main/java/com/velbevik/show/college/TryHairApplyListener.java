/*
 * On click, shows the share view with show2 and hands it the activity's working copyBitmap; with
 * no share view it does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

class TryHairApplyListener implements View.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairApplyListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareView != null) {
			activity.shareView.show2();
			activity.shareView.setData(activity.copyBitmap);
		}
	}

}
