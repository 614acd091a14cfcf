/*
 * Forwards the list's last-item-visible event to CollegePersonalFragment.loadMore, which fetches
 * the next page only when the last one came back full.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class PersonalLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	

	final CollegePersonalFragment owner;
	
	PersonalLastItemListener(CollegePersonalFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLastItemVisible() {
		owner.loadMore();
	}
}
