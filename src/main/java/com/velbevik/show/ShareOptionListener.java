/*
 * Forwards a click to the activity's onOptionClick, adding no logic of its own.
 */
package com.velbevik.show;

import android.view.View;

class ShareOptionListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareOptionListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onOptionClick();
	}	
}
