/*
 * Passes pull-to-refresh events, with their header and footer flags, to activity.onLoadFinished.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final TopicActivity activity;
	TopicRefreshListener(TopicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(boolean headerRefresh, boolean footerRefresh) {
		activity.onLoadFinished(headerRefresh, footerRefresh);
	}
}
