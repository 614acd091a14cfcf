/*
 * Click handler that toggles the sort menu, hiding popMenu when it is shown and showing it
 * otherwise; with no popMenu the tap is ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class ToggleOrShowClickListener implements View.OnClickListener{

	final CollegeArticleListActivity activity;

	ToggleOrShowClickListener(CollegeArticleListActivity collegeArticleListActivity){
		activity = collegeArticleListActivity;
	}
	@Override
	public void onClick(View v) {
		if (activity.popMenu != null) {
			if (activity.popMenu.isShown()) {
				activity.hideSortMenu();
			} else {
				activity.showSortMenu();
			}
		}
	}
	
}
