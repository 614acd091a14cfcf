/*
 * Forwards each click on its view to showWeixinPopup on the held AboutActivity, which does the
 * work.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutShareClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutShareClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showWeixinPopup();
	}
}
