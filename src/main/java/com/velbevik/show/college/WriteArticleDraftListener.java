/*
 * On click, plays the activity's bar hide animation, but only when the head option view exists.
 */
package com.velbevik.show.college;

import android.view.View;

class WriteArticleDraftListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteArticleDraftListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.headOptionView != null) {
			activity.hideBarAnimation();
		}
	}

}
