/*
 * Forwards a click to the activity's onHomeClick, with no logic of its own.
 */
package com.velbevik.show;

import android.view.View;

class ShareHomeListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareHomeListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onHomeClick();
	}	
}
