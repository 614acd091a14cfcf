/*
 * Closes the web screen at once with result code 513, whatever its browsing history, so the caller
 * receives that code.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class WebCloseClickListener implements OnClickListener {

	final WebActivity activity;

	WebCloseClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(513);
		activity.finish();
	}

}
