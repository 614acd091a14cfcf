/*
 * Forwards the pull-to-refresh list's last-item-visible event to loadMore on the owning
 * CollegeFollowPeopleFragment, and holds no state beyond that owner.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class FollowPeopleLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	

	final CollegeFollowPeopleFragment owner;
	
	FollowPeopleLastItemListener(CollegeFollowPeopleFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLastItemVisible() {
		owner.loadMore();
	}
}
