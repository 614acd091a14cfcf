/*
 * Click handler for the fourth group entry, which opens the body articles through the group view.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeGroupViewFourthClickListener implements View.OnClickListener {

	final CollegeGroupView groupView;

	CollegeGroupViewFourthClickListener(CollegeGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public void onClick(View v) {
		groupView.openBodyArticles();
	}
}
