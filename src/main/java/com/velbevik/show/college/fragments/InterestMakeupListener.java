/*
 * Click handler that opens CollegeArticleListActivity for group id 203 from the owning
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

class InterestMakeupListener implements View.OnClickListener {
	

	final CollegeInterestFragment owner;
	
	InterestMakeupListener(CollegeInterestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Returns before any work when the fragment has no activity, since every later step uses
		// it as the context.
		if (owner.getActivity() == null)
			return;
		MobclickAgent.onEvent(owner.getActivity(), "school_makeup");		
		Intent intent = new Intent(owner.getActivity(), CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 203);
		// Started through the activity, so request code 2325 goes to the activity's result
		// handling.
		owner.getActivity().startActivityForResult(intent, 2325);
		
		TrackUtils.addTrackLog(owner.getActivity(), "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "203", null, null);
	}
}
