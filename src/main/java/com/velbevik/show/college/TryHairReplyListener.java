/*
 * On click, logs a school_makeup_reply tracking event with the user id, collegeCid and collegeMid,
 * then saves the result bitmap.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class TryHairReplyListener implements View.OnClickListener {

	final CollegeTryHairActivity activity;

	TryHairReplyListener(CollegeTryHairActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Logging comes first, so the event is recorded before the save step starts.
		TrackUtils.addTrackLog(activity, "school_makeup_reply",
				UserConfig.getInstance().getUserId(), activity.collegeCid, activity.collegeMid, null, null);
		activity.saveResultBitmap();
	}

}
