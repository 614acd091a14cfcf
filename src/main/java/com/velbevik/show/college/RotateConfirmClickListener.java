/*
 * Saves the rotated image, returns its output path to the caller as an OK result and closes the
 * rotate screen.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RotateConfirmClickListener implements View.OnClickListener {
	
	final CollegeRotateActivity activity;

	RotateConfirmClickListener(CollegeRotateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveImage();
		Intent data = new Intent();
		// The caller reads the path back under the key extra_college_rotate_image_path.
		data.putExtra("extra_college_rotate_image_path", activity.outputPath);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
