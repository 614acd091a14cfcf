/*
 * Passes each pull-to-refresh event, with its flags unchanged, to
 * CollegePersonalFragment.handleRefresh, which chooses between an account reload, ending the
 * spinner and loading the next page.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class PersonalRefreshListener implements PullToRefreshBase.OnRefreshListener {
	

	final CollegePersonalFragment owner;
	
	PersonalRefreshListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh(boolean fromStart, boolean fromSwipe) {
		owner.handleRefresh(fromStart, fromSwipe);
	}
}
