/*
 * Moves the web screen's WebView one page forward when forward history exists. Otherwise the click
 * does nothing.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class WebGoForwardClickListener implements OnClickListener {

	final WebActivity activity;

	WebGoForwardClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoForward())
			activity.webView.goForward();
	}

}
