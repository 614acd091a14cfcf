/*
 * Closes the about screen after setting result code 513, so an activity that started it for a
 * result receives that code.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class AboutCloseClickListener implements OnClickListener {

	final AboutActivity activity;

	AboutCloseClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(513);
		activity.finish();
	}

}
