/*
 * On click, requests the floor id before the current partialIndex, if the activity holds a floor
 * id array.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for jumping to previous layout.
 * 
 */
class CollegeArticlePrevClickListener implements View.OnClickListener {

	final CollegeArticleSectionActivity activity;

	CollegeArticlePrevClickListener(CollegeArticleSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Requiring partialIndex above 0 keeps partialIndex - 1 at 0 or higher, so index 0 sends
		// no request.
		if (activity.partialFloorIds != null && activity.partialIndex > 0) {
			activity.partialSelectedFloorId = 1;
			activity.requestRedirectFloors(0,
					activity.partialFloorIds[activity.partialIndex - 1]);
		}
	}

}
