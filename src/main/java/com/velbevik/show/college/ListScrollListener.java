package com.velbevik.show.college;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the back-to-top button of the free-trial list once the first visible position is 5 or
 * more (as on the lecture list), and hides it again above that.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	final CollegeProbationActivity activity;

	ListScrollListener(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This runs on every scroll callback. Only the first visible position is tested against 5;
		// the visible and total counts play no part.
		activity.topButton.setVisibility(firstVisibleItem >= 5 ? View.VISIBLE : View.GONE);
	}
}
