package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

/**
 * Records the reply tap with course and makeup ids, then opens the reply flow (the picture saved
 * first).
 */
class TryReplyClickListener implements View.OnClickListener {
	
	final CollegeTryActivity activity;

	TryReplyClickListener(CollegeTryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//[BEGIN] - 添加统计
		TrackUtils.addTrackLog(activity, "school_makeup_reply", UserConfig.getInstance().getUserId(), activity.trymakeupCid, activity.trymakeupMid, null, null);
		//[END]
		
		activity.reply();
	}

}
