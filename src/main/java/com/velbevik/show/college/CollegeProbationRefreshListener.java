/*
 * Passes pull-to-refresh events to the probation screen's handleRefresh, with fromBegin and isPull
 * unchanged.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegeProbationRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CollegeProbationActivity activity;

	CollegeProbationRefreshListener(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(boolean fromBegin, boolean isPull) {
		activity.handleRefresh(fromBegin, isPull);
	}
}
