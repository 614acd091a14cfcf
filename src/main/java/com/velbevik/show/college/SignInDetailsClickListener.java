/*
 * Opens the point details web page in the app's web screen, with the user id, device uuid and gmid
 * added as query parameters, and records an analytics event.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.MakeupWebActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.umeng.analytics.MobclickAgent;

class SignInDetailsClickListener implements View.OnClickListener {
	
	final CollegeSignInActivity activity;

	SignInDetailsClickListener(CollegeSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MakeupWebActivity.class);
		String dynamicUrl = "http://res.college.example/web/scoredetails/scoredetails.htm?userid="
				+ UserConfig.getInstance().getUserId() + "&uuid="
				+ Common.getUuid(activity) + "&gmid=" + Common.getGmid(activity);
		intent.putExtra("url", dynamicUrl);
		// The title comes from a string resource, and is_makeup is false, as on the rule page.
		intent.putExtra("title", activity.getResources().getString(R.string.spend_list_title));
		intent.putExtra("is_makeup", false);
		// Request code 292 is shared with the rule page listener, so results from both pages come
		// back under the same code.
		activity.startActivityForResult(intent, 292);
		//友盟添加统计
		MobclickAgent.onEvent(activity, "school_my_sign_details");
	}

}
