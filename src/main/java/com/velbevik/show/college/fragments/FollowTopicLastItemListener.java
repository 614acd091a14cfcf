/*
 * Forwards the pull-to-refresh list's last-item-visible event to loadMore on the owning
 * CollegeFollowTopicFragment, and holds no state beyond that owner.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class FollowTopicLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	

	final CollegeFollowTopicFragment owner;
	
	FollowTopicLastItemListener(CollegeFollowTopicFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLastItemVisible() {
		owner.loadMore();
	}
}
