/*
 * Runs on the UI thread with a decoded bitmap and builds fade-in and fade-out animations, both
 * with fill-after. It chains them through listeners so the background image fades out, is
 * replaced, then fades back in.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * UiThread 动画执行
 *
 */
class StartBackgroundFadeUpdater implements Runnable {

  final StartBackgroundThread backgroundThread;
  private final Bitmap bitmap;

  StartBackgroundFadeUpdater(StartBackgroundThread backgroundThread,
      Bitmap bitmap) {
    this.backgroundThread = backgroundThread;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    Animation fadeIn = AnimationUtils.loadAnimation(
        backgroundThread.activity, R.anim.fade_in);
    fadeIn.setFillAfter(true);
    Animation fadeOut = AnimationUtils.loadAnimation(
        backgroundThread.activity, R.anim.fade_out);
    fadeOut.setFillAfter(true);
    // The fade-in listener is attached before the fade-in is handed to the fade-out listener, so
    // it is in place by the time that listener starts it.
    fadeIn.setAnimationListener(new StartBackgroundFadeInListener(this));
    // 淡出结束后换图再淡入
    fadeOut.setAnimationListener(new StartBackgroundFadeOutListener(this,
        bitmap, fadeIn));

    backgroundThread.activity.backgroundImage.startAnimation(fadeOut);
  }
}
