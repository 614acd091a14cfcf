/*
 * Finishes the share screen with result 513 when clicked, leaving the caller to act on that code.
 */
package com.velbevik.show;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareCancelListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(513);
		activity.finish();
	}
}
