/*
 * Opens the beautify album, debounced and gated by checkArchMismatch.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class StartMakeupClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartMakeupClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // Clicks under 750 ms after the last accepted one are dropped: with the last at 10000, a click
    // at 10500 is ignored and one at 10800 is accepted.
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      if (!activity.checkArchMismatch()) {
        activity.openBeautifyAlbum();
      }
    }
  }
}
