/*
 * Calls activity.loadMoreIfNeeded whenever the list's last item becomes visible.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class TopicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final TopicActivity activity;
	
	TopicLoadMoreListener(TopicActivity topicActivity) {
		this.activity = topicActivity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadMoreIfNeeded();
	}

}
