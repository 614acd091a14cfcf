/*
 * Routes a click on its view to the hair activity's exit dialog and keeps no state of its own.
 */
package com.velbevik.show;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final HairActivity activity;

	ActionClickListener(HairActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}
