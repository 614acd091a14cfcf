/*
 * Run on the UI thread when Sina authorisation fails for a cover share; it shows the time-out
 * error text as a toast.
 */
package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class SinaCoverShareTimeoutRunnable implements Runnable {
	final SinaCoverShareListener coverShareListener;

	SinaCoverShareTimeoutRunnable(SinaCoverShareListener coverShareListener) {
		this.coverShareListener = coverShareListener;
	}

	public void run() {
		CommonUtils.showToast(coverShareListener.shareView.activity,
				coverShareListener.shareView.activity
						.getString(R.string.err_time_out));
	}
}
