/*
 * Forwards a click to the activity's shareViaSystem, adding no logic of its own.
 */
package com.velbevik.show;

import android.view.View;

class ShareMoreListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareMoreListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareViaSystem();
	}
}
