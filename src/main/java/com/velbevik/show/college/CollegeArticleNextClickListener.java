/*
 * On click, requests the floor id that follows the current partialIndex, if the activity holds a
 * floor id array.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for jumping to next layout.
 * 
 */
class CollegeArticleNextClickListener implements View.OnClickListener {

	final CollegeArticleSectionActivity activity;

	CollegeArticleNextClickListener(CollegeArticleSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Keeps partialIndex + 1 inside the array: with 3 ids, index 1 requests ids[2], while
		// index 2 does nothing.
		if (activity.partialFloorIds != null
				&& activity.partialIndex < (activity.partialFloorIds.length - 1)) {
			activity.partialSelectedFloorId = 0;
			activity.requestRedirectFloors(0,
					activity.partialFloorIds[activity.partialIndex + 1]);
		}
	}

}
