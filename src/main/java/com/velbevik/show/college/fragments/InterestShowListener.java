/*
 * Click handler that opens CollegeArticleListActivity for group id 202 from the owning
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

class InterestShowListener implements View.OnClickListener {
	

	final CollegeInterestFragment owner;
	
	InterestShowListener(CollegeInterestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Returns before any work when the fragment has no activity, since every later step uses
		// it as the context.
		if (owner.getActivity() == null)
			return;
		MobclickAgent.onEvent(owner.getActivity(), "school_show");		
		Intent intent = new Intent(owner.getActivity(), CollegeArticleListActivity.class);
		intent.putExtra("extra_college_gid", 202);
		owner.getActivity().startActivityForResult(intent, 2325);
	
		// The track log carries the same group id, 202, as a string.
		TrackUtils.addTrackLog(owner.getActivity(), "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "202", null, null);

	}
}
