/*
 * Finishes the settings activity on click without setting a result code.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {
	final SettingActivity activity;

	FinishClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
