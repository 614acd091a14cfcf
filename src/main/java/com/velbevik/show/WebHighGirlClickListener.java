/*
 * Click handler that logs an analytics event and two track-log entries tagged with the current
 * user id and more_makeup, then sets result code 528 and finishes the web activity.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class WebHighGirlClickListener implements View.OnClickListener {

	final MakeupWebActivity activity;
	
	WebHighGirlClickListener(MakeupWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "makeup_gotohigirl");
		TrackUtils.addTrackLog(activity, "school_in",
				UserConfig.getInstance().getUserId(), "more_makeup", null,
				null, null);
		TrackUtils.addTrackLog(activity, "school_channel_in",
				UserConfig.getInstance().getUserId(), "more_makeup", null,
				null, null);
		// The result is set before finish so the caller receives 528.
		activity.setResult(528);
		activity.finish();
	}
	
}
