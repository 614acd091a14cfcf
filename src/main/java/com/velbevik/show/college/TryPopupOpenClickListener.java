/*
 * Shows the rating popup centered over the whole window when tapped, if the activity has created
 * it; otherwise the tap is ignored.
 */
package com.velbevik.show.college;

import android.view.Gravity;
import android.view.View;

class TryPopupOpenClickListener implements View.OnClickListener {
	
	final CollegeTryActivity activity;

	TryPopupOpenClickListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.ratingPopup != null) {
			activity.ratingPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

}
