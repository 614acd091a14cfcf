/*
 * Dialog button handler that sets isFirstSection to 0 and then calls submitArticle with false.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class SetStatusNoListener implements DialogInterface.OnClickListener {

	final CollegeWriteArticleActivity activity;

	SetStatusNoListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is assigned before the call, so it already holds 0 when submitArticle runs.
		activity.isFirstSection = 0;
		activity.submitArticle(false);
	}

}
