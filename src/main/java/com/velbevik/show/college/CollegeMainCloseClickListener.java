/*
 * Close button handler that sets result code 513 for the caller and then finishes the main college
 * screen.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegeMainCloseClickListener implements View.OnClickListener {

	final CollegeMainActivity activity;

	CollegeMainCloseClickListener(CollegeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(513);
		activity.finish();
	}

}
