/*
 * Shows the time-out error toast when run, without changing any other state.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareTimeoutRunnable implements Runnable {
	final ShareActivity activity;
	
	ShareTimeoutRunnable(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
	}
}
