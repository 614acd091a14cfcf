/*
 * Opens the camera from the start screen. Clicks are debounced by a last-click time shared on the
 * activity, and the camera is skipped when checkArchMismatch returns true.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class StartCreateClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartCreateClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 拍照
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      if (!activity.checkArchMismatch()) {
        activity.openCamera();
      }
    }
  }
}
