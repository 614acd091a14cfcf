/*
 * Selects the participation tab: it flips the two tab views, resets paging to page 1 with topic
 * type 3 and reloads topics.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalReplyTabClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalReplyTabClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Type 3 matches the value the account result task sets when it preselects this tab. A
		// click on the selected tab does nothing.
		if (!activity.particalTopicView.isSelected()) {
			activity.particalTopicView.setSelected(true);
			activity.originalTopicView.setSelected(false);
			activity.page = 1;
			activity.topicType = 3;
			activity.loadTopics(activity.page, activity.topicType);
		}
	}
}
