/*
 * The return button runs the activity's normal back handling, the same as pressing the system back
 * key.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for the return button.
 * 
 */
class CollegeEarnBackClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	CollegeEarnBackClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
