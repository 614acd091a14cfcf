/*
 * Back button of the add-makeup panel. It closes the panel with the animated hide, not hideNow.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeAddMakeupBackClickListener implements View.OnClickListener {

	final CollegeAddMakeupLayout layout;

	CollegeAddMakeupBackClickListener(CollegeAddMakeupLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		layout.hideAnimated();
	}
	
}
