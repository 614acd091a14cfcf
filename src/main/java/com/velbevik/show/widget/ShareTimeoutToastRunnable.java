/*
 * When run, shows the time-out error string as a toast through the common toast helper.
 */
package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class ShareTimeoutToastRunnable implements Runnable {
	final CollegeShareView shareView;

	ShareTimeoutToastRunnable(CollegeShareView shareView2) {
		shareView = shareView2;
	}

	public void run() {
		CommonUtils.showToast(shareView.activity, shareView.activity
				.getResources().getString(R.string.err_time_out));
	}
}
