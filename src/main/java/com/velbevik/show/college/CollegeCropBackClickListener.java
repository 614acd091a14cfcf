package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for the image crop return btn.
 * Return last page.
 * 
 */
class CollegeCropBackClickListener implements View.OnClickListener {

	final CollegeCropActivity activity;

	CollegeCropBackClickListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Follows the same path as the system back key.
		activity.onBackPressed();
	}

}
