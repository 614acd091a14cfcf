/*
 * Closes the image preview by finishing the activity, without setting any result.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for the img preview close button.
 * 
 */
class CollegeConfirmCloseClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	CollegeConfirmCloseClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
