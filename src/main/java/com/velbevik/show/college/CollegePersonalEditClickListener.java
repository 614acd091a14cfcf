/*
 * Edit handler: logs an analytics event, closes the account overlay and its bottom bar, then
 * starts the edit screen for a result under request code 2324.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CollegePersonalEditClickListener implements View.OnClickListener {

	final CollegePersonalActivity activity;

	CollegePersonalEditClickListener(CollegePersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(activity, "school_my_edit");
		// The overlay is hidden before leaving the page rather than after.
		activity.accountLayoutBg.setVisibility(View.GONE);
		activity.accountBottomBar.hide();
		Intent intent = new Intent();
		intent.setClass(activity, CollegeEditActivity.class);
		activity.startActivityForResult(intent, 2324);
	}
	
}
