/*
 * Fetches the daily makeups and then opens the makeup album. It uses the same 750 ms debounce on
 * pendingDownloadId and the same architecture check as the other start-screen buttons.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class StartDailyMakeupClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartDailyMakeupClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 每日美妆
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      if (!activity.checkArchMismatch()) {
        // 获取每日美妆图片
        activity.getDailyMakeups();

        activity.openMakeupAlbum();
      }
    }
  }

}
