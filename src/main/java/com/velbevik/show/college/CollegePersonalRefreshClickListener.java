/*
 * Click handler that opens the follow list for the viewed user by passing targetId to
 * startFollowActivity.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalRefreshClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalRefreshClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startFollowActivity(activity.targetId);
	}

}
