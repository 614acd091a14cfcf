/*
 * Opens the hair album from the start screen. After the 750 ms debounce it logs an analytics
 * event, clears both new-hair flags in Config, fetches promotion hairs and then opens the album.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartHairClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartHairClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 美发
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      MobclickAgent.onEvent(activity, "overall_hair");

      Config.getInstance().setIsNewHair(false);
      Config.getInstance().setIsShowNewHairIcon(false);

      // 获取美发图片
      activity.getPromotionHairs();

      activity.openAlbumForAction8();
    }
  }
}
