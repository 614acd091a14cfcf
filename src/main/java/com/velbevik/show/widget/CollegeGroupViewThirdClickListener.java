/*
 * Click handler for the third group entry, which opens the hair articles through the group view.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeGroupViewThirdClickListener implements View.OnClickListener {

	final CollegeGroupView groupView;

	CollegeGroupViewThirdClickListener(CollegeGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public void onClick(View v) {
		groupView.openHairArticles();
	}
}
