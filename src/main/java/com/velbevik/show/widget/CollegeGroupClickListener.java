/*
 * Forwards every click, whichever view it came from, to the group view's skin-articles opener.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeGroupClickListener implements View.OnClickListener {
	final CollegeGroupView groupView;

	CollegeGroupClickListener(CollegeGroupView groupView) {
		this.groupView = groupView;
	}

	@Override
	public void onClick(View view) {
		groupView.openSkinArticles();
	}
}
