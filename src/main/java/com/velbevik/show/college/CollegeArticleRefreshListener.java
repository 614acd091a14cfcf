/*
 * Passes each refresh event from the pull-to-refresh list to the activity's loadSectionsFor, with
 * both direction flags unchanged.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * Refresh data in pull on refresh listview refresh event
 * 
 */
class CollegeArticleRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CollegeArticleSectionActivity activity;

	CollegeArticleRefreshListener(CollegeArticleSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(boolean bFromStart, boolean bFromEnd) {
		activity.loadSectionsFor(bFromStart, bFromEnd);
	}
}
