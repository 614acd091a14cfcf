/*
 * Handles a tap on the skin channel entry of CollegeInterestFragment. It reports an analytics
 * event, then opens CollegeArticleListActivity for group 204 under request code 2325. Last, it
 * logs a channel-entry track record with the current user id and the same group id as text.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class SkinChannelClickListener implements View.OnClickListener {
  final CollegeInterestFragment interestFragment;

  SkinChannelClickListener(CollegeInterestFragment interestFragment) {
    this.interestFragment = interestFragment;
  }

  @Override
  public void onClick(View view) {
    //美肤频道
    if (interestFragment.getActivity() != null) {
      MobclickAgent.onEvent(interestFragment.getActivity(), "school_skin");
    }
    // Without an activity the intent and launch below are skipped as well.
    if (interestFragment.getActivity() == null) {
      return;
    }
    Intent it = new Intent(interestFragment.getActivity(), CollegeArticleListActivity.class);
    it.putExtra("extra_college_gid",
        204);
    // The launch goes through the activity rather than the fragment, so the result for code 2325
    // comes back to the activity's onActivityResult.
    interestFragment.getActivity().startActivityForResult(it, 2325);
    // The group is passed here as the string "204", which must stay in step with the int extra
    // above.
    TrackUtils.addTrackLog(interestFragment.getActivity(), "school_channel_in", UserConfig
        .getInstance().getUserId(), "page_group", "204", null, null);
  }
}
