/*
 * Applies one follow-list reply on the UI thread to the owning fragment's shared follows list and
 * page counter.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.server.data.FollowsRes;

import java.util.List;

class FollowPeopleTask implements Runnable {
	


	final CollegeFollowPeopleFragment owner;
	
	private final int status;
	private final Object result;
	
	FollowPeopleTask(CollegeFollowPeopleFragment owner, int status, Object result) {
		this.owner = owner;
		
		this.status = status;
		this.result = result;
	}
	
	@Override
	public void run() {
		// Ends any running refresh first, whatever the outcome.
		if (owner.refreshListView.isRefreshing()) {
			owner.refreshListView.onRefreshComplete();
		}
		
		boolean loaded = false;
		
		// Only status 200 with a non-null reply whose code is 1 counts as loaded. Page 1 replaces
		// the list and later pages append; an empty list leaves both the list and the adapter
		// untouched.
		if (status == 200) {
			FollowsRes res = (FollowsRes) this.result;
			if (res != null) {
				if (res.getCode() == 1) {
					loaded = true;
					List<FollowInfo> list = res.getList();
					if (list != null && !list.isEmpty()) {
						if (owner.page == 1)
							owner.follows.clear();
						owner.follows.addAll(list);
						
						owner.refreshAdapter();
					}
				}
					
			}						
		}
		
		// A failed later page lowers page by one, so a failed page 3 leaves 2; page 1 is never
		// lowered.
		if (!loaded && owner.page != 1) {
			--owner.page;
		}
	}
}
