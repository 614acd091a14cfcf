/*
 * On click, calls startRotateImage with the tag given at construction and -1.
 */
package com.velbevik.show.college;

import android.view.View;

class WriteTagClickListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	private final String tag;

	WriteTagClickListener(CollegeWriteArticleActivity a, String t) {
		activity = a;
		tag = t;
	}

	@Override
	public void onClick(View v) {
		activity.startRotateImage(tag, -1);
	}

}
