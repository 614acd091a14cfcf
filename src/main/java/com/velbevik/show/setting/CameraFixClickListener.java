/*
 * Starts CameraFixActivity from the settings screen with the boolean extra is_from_setting set to
 * true. It uses plain startActivity, so no result comes back to the settings screen.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbevik.show.CameraFixActivity;

class CameraFixClickListener implements OnClickListener {

	final SettingActivity activity;

	CameraFixClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, CameraFixActivity.class);
		i.putExtra("is_from_setting", true);
		activity.startActivity(i);
	}

}
