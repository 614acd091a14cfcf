/*
 * Click handler on the preview screen that saves the current image through the activity's
 * saveImage.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePreviewClickListener implements View.OnClickListener {

	final CollegePreviewActivity activity;

	CollegePreviewClickListener(CollegePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveImage();
	}

}
