/*
 * Click handler that only closes the sort menu: it hides popMenu when it is shown and otherwise
 * ignores the tap.
 */
package com.velbevik.show.college;

import android.view.View;

class ToggleClickListener implements View.OnClickListener{

	final CollegeArticleListActivity activity;
	
	ToggleClickListener(CollegeArticleListActivity collegeArticleListActivity) {
		activity = collegeArticleListActivity;
	}

	public void onClick(View v) {
		if (activity.popMenu.isShown()) {
			activity.hideSortMenu();
		}
	}
}
