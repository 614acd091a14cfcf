/*
 * Runnable that shows the activity's time-out error message as a toast when it runs.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class TimeoutToastRunnable implements Runnable {

	final MakeupActivity activity;
	
	TimeoutToastRunnable(MakeupActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
	}
	
}
