/*
 * Retry button handler that asks the personal page to refresh through onAuthorRefresh.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalRetryClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalRetryClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onAuthorRefresh();
	}

}
