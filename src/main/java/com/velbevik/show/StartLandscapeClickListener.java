/*
 * Opens the album for the landscape action from the start screen, after the 750 ms debounce shared
 * through pendingDownloadId and an analytics event; no architecture check is made here.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartLandscapeClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartLandscapeClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 潮流风景
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      MobclickAgent.onEvent(activity, "overall_landscape");

      activity.openAlbumForAction9();
    }
  }
}
