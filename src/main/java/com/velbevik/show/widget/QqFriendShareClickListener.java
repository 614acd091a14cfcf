/*
 * Shares to QQ friends on tap. It first writes a track log tagged "qqfriend", then uses the share
 * view's mode to choose the action: 0 shares the content, 1 shares the saved capture, 2 sends a
 * recommendation.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class QqFriendShareClickListener
  implements View.OnClickListener
{
  final CollegeShareView shareView;

  QqFriendShareClickListener(CollegeShareView shareview)
  {
    this.shareView = shareview;
  }

  public void onClick(View paramView)
  {
    TrackUtils.addTrackLog(this.shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), this.shareView.trackPage, this.shareView.trackId, "qqfriend", null);
    if (this.shareView.shareMode == 0)
    {
      this.shareView.shareToQQFriend();
      return;
    }
    if (this.shareView.shareMode == 1)
    {
      this.shareView.shareSavedToQQ();
      return;
    }
    // Any mode other than 0, 1 or 2 writes the track log and does nothing else.
    if (this.shareView.shareMode == 2)
      this.shareView.recommendToQQ();
  }
}
