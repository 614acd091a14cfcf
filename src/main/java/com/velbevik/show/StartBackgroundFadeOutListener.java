/*
 * Second step of the start-screen background swap: when the fade-out ends, it sets the new bitmap
 * and starts the fade-in on the same image view, so the picture changes while the view is faded
 * out.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.animation.Animation;

/**
 * UiThread 淡出后换图
 *
 */
class StartBackgroundFadeOutListener implements Animation.AnimationListener {

  final StartBackgroundFadeUpdater fadeUpdater;
  private final Bitmap bitmap;
  private final Animation animation;

  StartBackgroundFadeOutListener(StartBackgroundFadeUpdater fadeUpdater,
      Bitmap bitmap, Animation fadeIn) {
    this.fadeUpdater = fadeUpdater;
    this.bitmap = bitmap;
    this.animation = fadeIn;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Clearing the finished fade-out first stops its filled-after state from staying on the view
    // while the fade-in runs.
    fadeUpdater.backgroundThread.activity.backgroundImage.clearAnimation();
    fadeUpdater.backgroundThread.activity.backgroundImage
        .setImageBitmap(bitmap);

    fadeUpdater.backgroundThread.activity.backgroundImage
        .startAnimation(this.animation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
