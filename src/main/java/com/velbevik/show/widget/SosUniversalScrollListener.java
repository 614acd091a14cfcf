/*
 * Fans each scroll callback out to the list view's two optional listeners, always scrollListener1
 * first, so two clients can watch the same list through the single listener slot of AbsListView.
 */
package com.velbevik.show.widget;

import android.widget.AbsListView;

class SosUniversalScrollListener implements AbsListView.OnScrollListener {

	final SosUniversalListView sosListView;
	
	SosUniversalScrollListener(SosUniversalListView _listView) {

		sosListView = _listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Each listener is checked on its own, so either one may be null without affecting the
		// other.
		if (sosListView.scrollListener1 != null) {
			sosListView.scrollListener1.onScrollStateChanged(view, scrollState);
		}
		
		if (sosListView.scrollListener2 != null) {
			sosListView.scrollListener2.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (sosListView.scrollListener1 != null) {
			sosListView.scrollListener1.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (sosListView.scrollListener2 != null) {
			sosListView.scrollListener2.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
