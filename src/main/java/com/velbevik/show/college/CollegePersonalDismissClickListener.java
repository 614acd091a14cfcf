/*
 * Dismiss handler for the account overlay: hides its background layout and the personal page's
 * bottom bar.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegePersonalDismissClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalDismissClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.accountLayoutBg.setVisibility(View.GONE);
		activity.accountBottomBar.hide();
	}

}
