/*
 * Closes the probation screen when the bound view is tapped, by finishing the activity given at
 * construction.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegeProbationBackClickListener implements View.OnClickListener {

	final CollegeProbationActivity activity;

	CollegeProbationBackClickListener(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
