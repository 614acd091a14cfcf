/*
 * Opens the earn screen for a result under request code 2338. The analytics event is logged after
 * the screen is started, once per click.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CollegePersonalEarnClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalEarnClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, CollegeEarnActivity.class);
		activity.startActivityForResult(intent, 2338);
		MobclickAgent.onEvent(activity, "school_my_gotoearn");
	}

}
