/*
 * Retry handler: hides the load-failed state, shows loading, then requests page 1 of probations
 * again.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegeProbationRetryClickListener implements View.OnClickListener {

	final CollegeProbationActivity activity;

	CollegeProbationRetryClickListener(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideLoadFailed();
		activity.showLoading();
		activity.requestPage(1);
	}

}
