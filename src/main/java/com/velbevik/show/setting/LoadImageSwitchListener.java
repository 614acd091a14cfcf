/*
 * Stores the new load-image switch state in config. It also sets the record-load-setting flag to
 * true, so any change, on or off, leaves that flag set.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class LoadImageSwitchListener implements OnCheckedChangeListener {

	final SettingActivity activity;

	LoadImageSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.config.setLoadImage(isChecked);
		activity.config.setRecordLoadSetting(true);
	}
}
