/*
 * Close button of the new add-makeup panel. It behaves the same as the back button.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeAddMakeupNewCloseClickListener implements View.OnClickListener {

	final CollegeAddMakeupNewLayout layout;

	CollegeAddMakeupNewCloseClickListener(CollegeAddMakeupNewLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.hideAnimated();
	}
}
