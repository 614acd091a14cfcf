/*
 * Asks the crop activity to rotate its image on each click.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for rotating the image to crop.
 * 
 */
class CollegeCropRetryClickListener implements View.OnClickListener {

	final CollegeCropActivity activity;

	CollegeCropRetryClickListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotateImage();
	}

}
