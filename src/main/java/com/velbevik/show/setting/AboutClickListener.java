/*
 * Opens the about screen from the settings screen. It first clears the new-badge flag and hides
 * the badge view, then starts AboutActivity for a result with request code 276.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class AboutClickListener implements OnClickListener {
	final SettingActivity activity;

	AboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNewBadge = false;
		activity.newBadgeView.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivityForResult(intent, 276);
	}

}
