/*
 * Finishes the ShareTo activity on click, using the default transition.
 */
package com.velbevik.show;

import android.view.View;

class ShareToFinishListener implements View.OnClickListener {
	final ShareTo activity;
	
	ShareToFinishListener(ShareTo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
