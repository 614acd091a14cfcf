/*
 * Hides the keyboard, then opens the location picker with a new BarAnimation built for the wheel
 * container on every click. Nothing opens if wheelLocation is null.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class ReceiverPickerOpenListener implements View.OnClickListener {
	final ReceiverEditActivity activity;
	
	ReceiverPickerOpenListener(ReceiverEditActivity receiverEditActivity) {
		this.activity = receiverEditActivity;
	}
	@Override
	public void onClick(View view) {
        activity.hideKeyboard(view);
        if (activity.wheelLocation != null) {
            activity.barAnimation = new BarAnimation(activity.wheelLocation, 1, false);
            activity.showLocationPicker();
        }
	}

}
