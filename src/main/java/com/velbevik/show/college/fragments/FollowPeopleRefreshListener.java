/*
 * Passes each pull-to-refresh event, with its fromStart and fromSwipe flags unchanged, to
 * refreshOrLoad on the owning CollegeFollowPeopleFragment.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class FollowPeopleRefreshListener implements PullToRefreshBase.OnRefreshListener {
	

	final CollegeFollowPeopleFragment owner;
	
	FollowPeopleRefreshListener(CollegeFollowPeopleFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh(boolean fromStart, boolean fromSwipe) {
		owner.refreshOrLoad(fromStart, fromSwipe);
	}
}
