/*
 * Closes the rotate screen on tap without setting any result, unlike the confirm listener.
 */
package com.velbevik.show.college;

import android.view.View;

class RotateBackClickListener implements View.OnClickListener {
	
	final CollegeRotateActivity activity;

	RotateBackClickListener(CollegeRotateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
