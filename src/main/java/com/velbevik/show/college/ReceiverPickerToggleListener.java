/*
 * Hides the location picker on tap, but only while the shadow view is shown and the bar animation
 * is idle, so taps during an animation are ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class ReceiverPickerToggleListener implements View.OnClickListener {
	final ReceiverEditActivity activity;
	
	ReceiverPickerToggleListener(ReceiverEditActivity receiverEditActivity) {
		this.activity = receiverEditActivity;
	}
	@Override
	public void onClick(View view) {
		if (activity.shadowView.isShown() && activity.barAnimation.isIdle()) {
			activity.hideLocationPicker();
		}
	}
    
}
