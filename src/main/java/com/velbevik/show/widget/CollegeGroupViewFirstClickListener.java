/*
 * Click handler for the first group entry, which opens the show articles through the group view.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeGroupViewFirstClickListener implements View.OnClickListener {

	final CollegeGroupView groupView;

	CollegeGroupViewFirstClickListener(CollegeGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public void onClick(View v) {
		groupView.openShowArticles();
	}
}
