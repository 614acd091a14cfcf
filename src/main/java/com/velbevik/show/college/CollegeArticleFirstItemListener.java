/*
 * Connects the pull-to-refresh list's first-item-visible event to the activity's loadNextPage,
 * keeping no state of its own.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * Listener for refreshing in ListView  pull down.
 * 
 */
class CollegeArticleFirstItemListener implements PullToRefreshBase.OnFirstItemVisibleListener {

	final CollegeArticleSectionActivity activity;

	CollegeArticleFirstItemListener(CollegeArticleSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFirstItemVisible() {
		activity.loadNextPage();
	}

}
