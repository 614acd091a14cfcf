/*
 * Passes each pull-to-refresh event, with its fromStart and fromSwipe flags unchanged, to
 * refreshOrLoad on the owning CollegeFollowTopicFragment.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class FollowTopicRefreshListener implements PullToRefreshBase.OnRefreshListener {
	

	final CollegeFollowTopicFragment owner;
	
	FollowTopicRefreshListener(CollegeFollowTopicFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh(boolean fromStart, boolean fromSwipe) {
		owner.refreshOrLoad(fromStart, fromSwipe);
	}
}
