/*
 * Click handler that first hides the introduction and then switches the activity into adjust mode.
 */
package com.velbevik.show;

import android.view.View;

class MakeupResetClickListener implements View.OnClickListener {
	final MakeupActivity activity;

	MakeupResetClickListener(MakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.introduction.hide();

		activity.enterAdjustMode();
	}
}
