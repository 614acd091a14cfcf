/*
 * Sets result code 513 and finishes the settings activity, so an activity that started it for a
 * result receives that code.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class CancelResultClickListener implements OnClickListener {

	final SettingActivity activity;

	CancelResultClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(513);
		activity.finish();
	}

}
