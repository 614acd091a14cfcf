/*
 * Opens the favorite-topics screen for the viewed user. It passes topic type 2 and the activity's
 * targetId, and waits for a result under request code 2323.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

class CollegePersonalFavoriteTopicClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalFavoriteTopicClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, FavoriteTopicActivity.class);
		intent.putExtra("extra_college_topictype", 2);
		intent.putExtra("college_targetid", activity.targetId);
		activity.startActivityForResult(intent, 2323);
	}

}
