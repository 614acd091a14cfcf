/*
 * Shows the time-out error toast on the ShareTo screen when run.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareToTimeoutTask implements Runnable {
	final ShareTo activity;
	
	ShareToTimeoutTask(ShareTo activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
	}
}
