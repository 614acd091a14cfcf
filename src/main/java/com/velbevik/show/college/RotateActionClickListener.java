/*
 * Asks the rotate screen to rotate its image each time the bound view is tapped.
 */
package com.velbevik.show.college;

import android.view.View;

class RotateActionClickListener implements View.OnClickListener {
	
	final CollegeRotateActivity activity;

	RotateActionClickListener(CollegeRotateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotateImage();
	}

}
