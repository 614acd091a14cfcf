/*
 * Finishes the held AboutActivity on every click of the view this listener is set on.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutBackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
