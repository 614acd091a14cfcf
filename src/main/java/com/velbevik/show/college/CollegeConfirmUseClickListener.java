/*
 * Switches the preview to the original bitmap, or tells the user by toast when the original is
 * already in use.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Listener for switching back to the original image.
 * 
 */
class CollegeConfirmUseClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	CollegeConfirmUseClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isOriginalImage) {
			Toast.makeText(activity, R.string.current_already_used,
					Toast.LENGTH_SHORT).show();
		} else {
			activity.imageView.setImageBitmap(activity.originalBitmap);
			// Once set, the done listener returns iconPath and the rotate listener stops acting,
			// while currentBitmap is left untouched.
			activity.isOriginalImage = true;
		}
	}

}
