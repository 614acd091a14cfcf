/*
 * Applies one page of the user's own topics on the UI thread to CollegePersonalFragment's shared
 * topics list and page counter.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class PersonalTopicsTask implements Runnable {
	

	final CollegePersonalFragment owner;
	
	private final int status;
	private final Object result;
	
	PersonalTopicsTask(CollegePersonalFragment owner, int status, Object result) {
		this.owner = owner;
		
		this.status = status;
		this.result = result;
	}
	
	@Override
	public void run() {
		// Stops any running spinner before reading the reply.
		if (owner.listView.isRefreshing()) {
			owner.listView.onRefreshComplete();
		}
		
		boolean loaded = false;
		
		// Status 200 with code 1 counts as loaded: page 1 replaces the topics, later pages append,
		// and a null list changes nothing. Any 200 reply redraws the list through
		// refreshTopicList.
		if (status == 200) {
			MyTopicsRes res = (MyTopicsRes) this.result;
			if (res != null) {
				if (res.getCode() == 1) {
					loaded = true;
					List<MyTopicInfo> list = res.getList();
					if (list != null) {
						if (owner.page == 1)
							owner.topics.clear();
						
						owner.topics.addAll(list);
					}
				}
					
			}	
			
			owner.refreshTopicList();
		}
		
		// A failed later page lowers page by one, so the next-page request asks for that page
		// again.
		if (!loaded && owner.page != 1) {
			--owner.page;
		}
	}
}
