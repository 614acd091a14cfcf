/*
 * Dialog button handler that sets isFirstSection to 1 and then calls submitArticle with false.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

class SetStatusYesListener implements DialogInterface.OnClickListener {

	final CollegeWriteArticleActivity activity;

	SetStatusYesListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is assigned before the call, so it already holds 1 when submitArticle runs.
		activity.isFirstSection = 1;
		activity.submitArticle(false);
	}

}
