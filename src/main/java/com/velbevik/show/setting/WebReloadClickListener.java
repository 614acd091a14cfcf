/*
 * Reloads the current page of the web screen's WebView on every click, with no state check first.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class WebReloadClickListener implements OnClickListener {

	final WebActivity activity;

	WebReloadClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}

}
