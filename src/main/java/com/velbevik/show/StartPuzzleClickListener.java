/*
 * Opens puzzle selection from the start screen after the 750 ms debounce, first logging an
 * analytics event and clearing the new-puzzle flag in Config.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartPuzzleClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartPuzzleClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 拼图
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      MobclickAgent.onEvent(activity, "overall_pintu");

      // The flag is cleared on each accepted click, before the puzzle screen opens.
      Config.getInstance().setIsNewPuzzle(false);

      activity.openPuzzleSelect(false);
    }
  }
}
