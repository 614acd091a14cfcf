/*
 * Closes the share screen on click; overridePendingTransition comes right after finish so the
 * slide animations replace the default exit.
 */
package com.velbevik.show;

import android.view.View;

class ShareFinishListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareFinishListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
