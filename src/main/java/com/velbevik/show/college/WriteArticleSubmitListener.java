/*
 * Click handler that delegates to the article activity's confirmExit.
 */
package com.velbevik.show.college;

import android.view.View;

class WriteArticleSubmitListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteArticleSubmitListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}

}
