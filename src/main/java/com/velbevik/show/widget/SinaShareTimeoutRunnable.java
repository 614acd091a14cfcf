/*
 * UI-thread step used when Sina authorisation fails; it shows the time-out error text as a toast
 * through the common helper.
 */
package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class SinaShareTimeoutRunnable implements Runnable {
	final SinaShareListener sinaShareListener;

	SinaShareTimeoutRunnable(SinaShareListener sinaShareListener) {
		this.sinaShareListener = sinaShareListener;
	}

	public void run() {
		CommonUtils.showToast(sinaShareListener.shareView.activity,
				sinaShareListener.shareView.activity
						.getString(R.string.err_time_out));
	}
}
