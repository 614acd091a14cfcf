/*
 * Handles the close button by hiding the location picker; it does not touch userInfo or the city
 * label.
 */
package com.velbevik.show.college;

import android.view.View;

class ReceiverCloseClickListener implements View.OnClickListener {
	final ReceiverEditActivity activity;
	
	ReceiverCloseClickListener(ReceiverEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideLocationPicker();
	}
	
}
