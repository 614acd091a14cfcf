/*
 * A tap on save writes a track log with the share view's page and id, then saves the self capture.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class ShareSaveClickListener
  implements View.OnClickListener
{
  final CollegeShareView shareView;

  ShareSaveClickListener(CollegeShareView shareview)
  {
    this.shareView = shareview;
  }

  public void onClick(View paramView)
  {
    TrackUtils.addTrackLog(this.shareView.activity, "school_makeup_save", UserConfig.getInstance().getUserId(), this.shareView.trackPage, this.shareView.trackId, null, null);
    this.shareView.saveSelfCapture();
  }
}
