/*
 * Back button of the new add-makeup panel, which closes the panel with the animated hide.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeAddMakeupNewBackClickListener implements View.OnClickListener {

	final CollegeAddMakeupNewLayout layout;

	CollegeAddMakeupNewBackClickListener(CollegeAddMakeupNewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.hideAnimated();
	}
}
