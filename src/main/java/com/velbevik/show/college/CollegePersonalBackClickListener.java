/*
 * Back button handler that finishes the personal page without setting any result.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalBackClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalBackClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
