/*
 * Opens the settings screen for a result, after the 750 ms debounce and an analytics event.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartSettingClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartSettingClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 设置
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      // The new flag is read before it is cleared so that SettingActivity receives the earlier
      // value in setting_new; reversing these two calls would pass the cleared value.
      boolean isSettingNew = Config.getInstance().isSettingNew();
      Config.getInstance().setSettingNew(false);

      MobclickAgent.onEvent(activity, "overall_settings");

      Intent intent = new Intent(activity, SettingActivity.class);
      intent.putExtra("setting_new", isSettingNew);

      activity.startActivityForResult(intent,
          275);
    }
  }
}
