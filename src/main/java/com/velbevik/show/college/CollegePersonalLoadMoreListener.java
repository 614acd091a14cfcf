/*
 * Forwards the list's last-item-visible event to the personal page's loadMoreIfNeeded, with no
 * checks of its own.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegePersonalLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final CollegePersonalActivity activity;

	CollegePersonalLoadMoreListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadMoreIfNeeded();
	}
}
