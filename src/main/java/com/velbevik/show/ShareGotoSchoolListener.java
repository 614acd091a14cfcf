/*
 * On click, logs an analytics event chosen by actionType and a tracking entry for the current
 * user, then finishes with result 519.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class ShareGotoSchoolListener implements View.OnClickListener {
	final ShareActivity activity;
	
	ShareGotoSchoolListener(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String event = null;
		// Types 1, 2, 3, 5, 8 and 9 map to their own event names; any other type leaves event
		// null, and it is passed on as is.
		switch(activity.actionType) {
		case 1:
			event = "selfcapture_gotoschool";
			break;
		case 2:
			event = "beautify_gotoschool";
			break;
		case 3:
			event = "makeup_gotoschool";
			break;
		case 8:
			event = "hair_gotoschool";
			break;
		case 9:
			event = "landscape_gotoschool";
			break;
		case 5:
			event = "pintu_gotoschool";
			break;
		}
		MobclickAgent.onEvent(activity, event);
		
		TrackUtils.addTrackLog(activity, "school_in", UserConfig.getInstance().getUserId(), null, null, null, null);
		
		activity.setResult(519);
		activity.finish();
	}
}
