/*
 * Shares to Qzone on tap. It first writes a track log tagged "qzone", then uses the share view's
 * mode to choose the action: 0 shares the content, 1 the saved capture, 2 a recommendation.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class QzoneShareClickListener
  implements View.OnClickListener
{
  final CollegeShareView shareView;

  QzoneShareClickListener(CollegeShareView shareview)
  {
    this.shareView = shareview;
  }

  public void onClick(View paramView)
  {
    TrackUtils.addTrackLog(this.shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), this.shareView.trackPage, this.shareView.trackId, "qzone", null);
    // Any other mode only writes the track log.
    if (this.shareView.shareMode == 0)
      this.shareView.shareToQzone();
    else if (this.shareView.shareMode == 1)
      this.shareView.shareSavedToQzone();
    else if (this.shareView.shareMode == 2)
      this.shareView.recommendToQzone();
  }
}
