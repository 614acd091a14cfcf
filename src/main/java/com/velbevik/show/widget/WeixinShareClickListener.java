/*
 * Shares to the WeChat timeline on tap. It writes a track log tagged "weixin", then uses the share
 * view's mode to choose the action: 0 shares the content, 1 the capture, 2 a recommendation.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class WeixinShareClickListener
  implements View.OnClickListener
{
  final CollegeShareView shareView;

  WeixinShareClickListener(CollegeShareView shareview)
  {
    this.shareView = shareview;
  }

  public void onClick(View paramView)
  {
    TrackUtils.addTrackLog(this.shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), this.shareView.trackPage, this.shareView.trackId, "weixin", null);
    if (this.shareView.shareMode == 0)
    {
      this.shareView.shareToWeixinTimeline();
      return;
    }
    if (this.shareView.shareMode == 1)
    {
      this.shareView.shareCaptureTimeline();
      return;
    }
    if (this.shareView.shareMode == 2)
    {
      // Only in recommendation mode is an extra analytics event sent, and only when the share view
      // holds an activity.
      this.shareView.recommendToTimeline();
      if (this.shareView.activity != null)
        MobclickAgent.onEvent(this.shareView.activity, "school_my_sign_remdfriends");
    }
  }
}
