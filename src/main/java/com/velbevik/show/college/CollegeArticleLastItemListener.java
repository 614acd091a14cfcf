package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * Listener for the pull list load more because of pull up
 *
 */
class CollegeArticleLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final CollegeArticleSectionActivity activity;

	CollegeArticleLastItemListener(CollegeArticleSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Reaching the last visible item loads the previous page, mirroring the first-item
		// listener's inverted direction.
		activity.loadPreviousPage();
	}
}
