/*
 * Back button handler: steps back in the WebView's history when possible, otherwise finishes the
 * activity.
 */
package com.velbevik.show.college;

import android.view.View;

class WebBackListener implements View.OnClickListener {

	final CollegeWebActivity activity;

	WebBackListener(CollegeWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}

}
