/*
 * Reacts to the settings switch for opening the camera directly. It logs on or off to analytics,
 * then saves the new state in the activity's config.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class SettingCameraSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingCameraSwitchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobclickAgent.onEvent(activity, "settings_launchcam", (isChecked ? "on" : "off"));
        this.activity.config.setDirectToCamera(isChecked);
    }
}
