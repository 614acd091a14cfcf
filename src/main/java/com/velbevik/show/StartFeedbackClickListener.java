/*
 * Opens the feedback screen for a result, after a 750 ms click debounce and an analytics event.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.setting.FeedbackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartFeedbackClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartFeedbackClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 反馈
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      MobclickAgent.onEvent(activity, "overall_talk");

      Intent intent = new Intent(activity, FeedbackActivity.class);

      // Request code 278 comes back to the start activity's onActivityResult when the feedback
      // screen finishes.
      activity.startActivityForResult(intent,
          278);
    }
  }
}
