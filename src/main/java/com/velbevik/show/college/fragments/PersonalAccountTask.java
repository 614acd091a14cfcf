/*
 * Applies an account reply to CollegePersonalFragment on the UI thread.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.AccountRes;

class PersonalAccountTask implements Runnable {
	

	final CollegePersonalFragment owner;
	
	private final int status;
	private final Object result;
	
	PersonalAccountTask(CollegePersonalFragment owner, int status, Object result) {
		this.owner = owner;
		
		this.status = status;
		this.result = result;
	}
	
	@Override
	public void run() {
		// A 200 reply with a body replaces accountRes. The first such reply builds the list; later
		// ones refresh the adapter and reload page 1 when an adapter exists. A missing body or any
		// other status falls back to local user data and rebuilds the list without clearing
		// firstLoad.
		if (status == 200) {
			AccountRes res = (AccountRes) this.result;			
			if (res != null) {
				
				owner.accountRes = res;
				
				if (owner.firstLoad) {
					owner.firstLoad = false;					
					
					owner.setupList();
				} else {				
					if (owner.adapter != null) {
						owner.adapter.setAccountRes(res);	
						owner.loadTopics(1);
					}
				}
			} else {
				
					owner.getLocalData();
					
					owner.setupList();
				}	
		} else {	
			owner.getLocalData();
					
			owner.setupList();
			
		}
	}
}
