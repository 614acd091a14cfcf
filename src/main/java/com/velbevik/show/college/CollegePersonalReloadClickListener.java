/*
 * Click handler that opens the follow list for targetId, doing the same as the refresh click
 * handler.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalReloadClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalReloadClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startFollowActivity(activity.targetId);
	}

}
