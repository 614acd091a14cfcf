/*
 * On click, hides the bar animation, only when the shadow view is shown and the bar animation
 * reports it is showing.
 */
package com.velbevik.show.college;

import android.view.View;

class WriteArticlePanelCloseListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	WriteArticlePanelCloseListener(CollegeWriteArticleActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.shadowView.isShown() && activity.barAnimation.isShowing()) {
			activity.hideBarAnimation();
		}
	}

}
