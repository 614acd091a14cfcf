/*
 * Click handler that opens the fans list for the user shown on the page, identified by targetId.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalLoadClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalLoadClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startFansActivity(activity.targetId);
	}

}
