/*
 * Updates the earned-points header when the share header changes page, once the first task load
 * has built the header and adapter.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.CollegeShareView;

/**
 * Header share layout page scroll and update page.
 * 
 */
class CollegeEarnPageUpdateListener implements CollegeShareView.onUpdatePageListener {

	final CollegeEarnActivity activity;

	CollegeEarnPageUpdateListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageChanged(int currentPage) {
		if (activity.titleText != null && activity.adapter != null) {
			// Shows counter plus the page index: with counter 20 on page 2 the header reads "22".
			activity.titleText.setText(new StringBuilder(String.valueOf(
					activity.counter + currentPage)).toString());
			activity.adapter.notifyDataSetChanged();
		}
	}
}
