/*
 * Back button for the web screen. It steps back in the WebView history when a previous page
 * exists, and otherwise finishes the activity with no result.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class WebBackClickListener implements OnClickListener {

	final WebActivity activity;

	WebBackClickListener(WebActivity activity) {
		this.activity = activity;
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
