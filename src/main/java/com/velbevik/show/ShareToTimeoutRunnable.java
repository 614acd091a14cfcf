/*
 * Shows the time-out error toast on the ShareTo screen when run.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareToTimeoutRunnable implements Runnable {
	final ShareTo activity;
	
	ShareToTimeoutRunnable(ShareTo activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
	}
}
