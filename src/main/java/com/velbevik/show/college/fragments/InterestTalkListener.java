/*
 * Click handler that opens CollegeArticleListActivity for group id 201 from the owning
 * CollegeInterestFragment's activity, then records an analytics event and a track log for that
 * entry.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class InterestTalkListener implements View.OnClickListener {
	

	final CollegeInterestFragment owner;
	
	InterestTalkListener(CollegeInterestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Returns before any work when the fragment has no activity.
		if (owner.getActivity() == null)
			return;
		MobclickAgent.onEvent(owner.getActivity(), "school_talk");		
		Intent intent = new Intent(owner.getActivity(), CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 201);
		// The activity was checked for null before the analytics event
		// above.
		owner.getActivity().startActivityForResult(intent, 2325);
	
		// The track log carries the same group id, 201, as a string, and is written after the
		// activity has been started.
		TrackUtils.addTrackLog(owner.getActivity(), "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "201", null, null);
	}
}
