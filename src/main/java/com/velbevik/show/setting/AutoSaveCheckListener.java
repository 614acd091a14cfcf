/*
 * Writes the auto-save setting to the settings activity's config each time the checkbox changes,
 * passing the new checked state straight through.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AutoSaveCheckListener implements OnCheckedChangeListener {

	final SettingActivity activity;

	AutoSaveCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.config.setAutoSave(isChecked);
	}

}
