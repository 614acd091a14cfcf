/*
 * Shares to a WeChat session on tap. It writes a track log tagged "weixinfriend", then uses the
 * share view's mode to choose the action: 0 shares the content, 1 the capture, 2 a recommendation.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class WeixinFriendShareClickListener
  implements View.OnClickListener
{
  final CollegeShareView shareView;

  WeixinFriendShareClickListener(CollegeShareView shareview)
  {
    this.shareView = shareview;
  }

  public void onClick(View paramView)
  {
    TrackUtils.addTrackLog(this.shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), this.shareView.trackPage, this.shareView.trackId, "weixinfriend", null);
    if (this.shareView.shareMode == 0)
    {
      this.shareView.shareToWeixinSession();
      return;
    }
    if (this.shareView.shareMode == 1)
    {
      this.shareView.shareCaptureToSession();
      return;
    }
    // Any mode other than 0, 1 or 2 only writes the track log.
    if (this.shareView.shareMode == 2)
      this.shareView.recommendToSession();
  }
}
