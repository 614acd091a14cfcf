package com.velbevik.show.college;

import android.view.View;

/**
 * Opens the colour picker and hands it the current hair bitmap.
 */
class TryHairApplyListener implements View.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairApplyListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.colorPicker != null) {
			// The data is set after show(), so the picker is already visible when it gets the
			// bitmap.
			activity.colorPicker.show();
			activity.colorPicker.setData(activity.hairBitmap);
		}
	}

}
