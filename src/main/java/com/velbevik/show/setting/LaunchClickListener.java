/*
 * Starts LaunchActivity from the about screen with the boolean extra force_first set to true. It
 * uses plain startActivity, so no result is expected.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbevik.show.LaunchActivity;

class LaunchClickListener implements OnClickListener {

	final AboutActivity activity;

	LaunchClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, LaunchActivity.class);
		intent.putExtra("force_first", true);
		activity.startActivity(intent);
	}

}
