/*
 * Close button of the add-makeup panel. Like the back button, it calls the animated hide.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeAddMakeupCloseClickListener implements View.OnClickListener {

	final CollegeAddMakeupLayout layout;

	CollegeAddMakeupCloseClickListener(CollegeAddMakeupLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		layout.hideAnimated();
	}
}
