/*
 * Drives the lecture fragment's refresh tip. Message 1 shows the tip with animation and schedules
 * message 2 for 2000 ms later; message 2 hides the tip. Both do nothing while refreshTipView is
 * null.
 */
package com.velbevik.show.college.fragments;

import android.os.Handler;
import android.os.Message;

class LectureMessageHandler extends Handler {
  final CollegeLectureFragment lectureFragment;

  LectureMessageHandler(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        if (lectureFragment.refreshTipView != null) {
          lectureFragment.refreshTipAnimation.show(true);
          // Removing any queued message 2 restarts the timer, so a repeated show keeps the tip up
          // for 2 seconds after the last one.
          lectureFragment.handler.removeMessages(2);
          lectureFragment.handler.sendEmptyMessageDelayed(2, 2000);
        }
        break;
      case 2:
        if (lectureFragment.refreshTipView != null) {
          lectureFragment.refreshTipAnimation.hide(true);
        }
        break;
    }
  }
}
