/*
 * Passes pull-to-refresh events to the personal page's handleRefreshResult, with fromBegin and
 * isPull unchanged.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegePersonalRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CollegePersonalActivity activity;

	CollegePersonalRefreshListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(boolean fromBegin, boolean isPull) {
		activity.handleRefreshResult(fromBegin, isPull);
	}
}
