/*
 * On click, hides the activity's progress display and sets its submitting flag to true.
 */
package com.velbevik.show.college;

import android.view.View;

class WriteArticleDoneListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteArticleDoneListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.hideProgress();
		activity.submitting = true;
	}

}
