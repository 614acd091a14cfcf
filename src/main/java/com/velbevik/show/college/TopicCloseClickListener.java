/*
 * Handles the close button by finishing the topic activity.
 */
package com.velbevik.show.college;

import android.view.View;

class TopicCloseClickListener implements View.OnClickListener {
	final TopicActivity activity;
	
	TopicCloseClickListener(TopicActivity topicActivity) {
		this.activity = topicActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
