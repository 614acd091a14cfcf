package com.velbevik.show.college;

import android.view.View;

/**
 * Listener for hiding jump layout.
 * 
 */
class CollegeArticleHideClickListener implements View.OnClickListener {

	final CollegeArticleSectionActivity activity;

	CollegeArticleHideClickListener(CollegeArticleSectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The layout is hidden before the keyboard is dismissed, using the clicked view as the
		// keyboard's reference view.
		activity.throughAssignationDialog.setVisibility(View.GONE);
		activity.hideKeyboard(v);
	}

}
