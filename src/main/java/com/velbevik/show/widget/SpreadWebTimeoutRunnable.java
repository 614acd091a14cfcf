/*
 * Shows the err_time_out string as a toast through CommonUtils.showToast on the view's activity;
 * no other state changes.
 */
package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class SpreadWebTimeoutRunnable implements Runnable {

	final SpreadWebView view;
	
	SpreadWebTimeoutRunnable(SpreadWebView _view) {

		view = _view;
	}

	@Override
	public void run() {

		CommonUtils.showToast(view.activity, view.activity.getString(R.string.err_time_out));
	}

}
