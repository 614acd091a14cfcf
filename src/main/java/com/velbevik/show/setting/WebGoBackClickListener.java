/*
 * Moves the web screen's WebView one page back when history allows. At the first page the click
 * does nothing and the activity stays open.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class WebGoBackClickListener implements OnClickListener {

	final WebActivity activity;

	WebGoBackClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack())
			activity.webView.goBack();
	}

}
