/*
 * Click handler for the second group entry, which opens the makeup articles through the group
 * view.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeGroupViewSecondClickListener implements View.OnClickListener {

	final CollegeGroupView groupView;

	CollegeGroupViewSecondClickListener(CollegeGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public void onClick(View v) {
		groupView.openMakeupArticles();
	}
}
