/*
 * Hint-hide handler: hides the account overlay background and its bottom bar, the same steps as
 * the dismiss handler.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalHideHintClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalHideHintClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.accountLayoutBg.setVisibility(View.GONE);
		activity.accountBottomBar.hide();
	}

}
