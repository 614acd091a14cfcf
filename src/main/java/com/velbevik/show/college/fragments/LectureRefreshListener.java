/*
 * Retry click: hides the load-failed view, shows loading and reloads courses from page 1 on the
 * owning CollegeLectureFragment.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class LectureRefreshListener implements View.OnClickListener {
	
	final CollegeLectureFragment owner;
	
	LectureRefreshListener(CollegeLectureFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.hideLoadFailed();
		owner.showLoading();
		
		owner.loadCourses(1);
}
}
