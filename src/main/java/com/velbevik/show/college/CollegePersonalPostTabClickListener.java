/*
 * Selects the original-posts tab: it flips the two tab views, resets paging to page 1 with topic
 * type 0 and reloads topics.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalPostTabClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalPostTabClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicking the tab that is already selected does nothing, so there is no reload.
		if (!activity.originalTopicView.isSelected()) {
			activity.originalTopicView.setSelected(true);
			activity.particalTopicView.setSelected(false);
			activity.page = 1;
			activity.topicType = 0;
			activity.loadTopics(activity.page, activity.topicType);
		}
	}

}
