/*
 * Shows the rating popup centred over the activity window's decor view with no offset; does
 * nothing if the popup is null.
 */
package com.velbevik.show.college;

import android.view.Gravity;
import android.view.View;

class TryHairShowPopupListener implements View.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairShowPopupListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.ratingPopup != null) {
			activity.ratingPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

}
