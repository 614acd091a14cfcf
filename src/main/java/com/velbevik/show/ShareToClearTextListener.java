/*
 * Empties the share text field when clicked by setting its text to an empty string.
 */
package com.velbevik.show;

import android.view.View;

class ShareToClearTextListener implements View.OnClickListener {
	final ShareTo activity;
	
	ShareToClearTextListener(ShareTo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editText.setText("");
	}
}
