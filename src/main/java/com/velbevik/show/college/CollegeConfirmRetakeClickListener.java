/*
 * Rotates the preview on click, but only while the edited image is in use.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for the img preview rotate btn.
 * 
 */
class CollegeConfirmRetakeClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	CollegeConfirmRetakeClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Rotation applies only to the edited image, so the original bitmap is never rotated from
		// here.
		if (!activity.isOriginalImage) {
			activity.rotateBitmap();
		}
	}

}
