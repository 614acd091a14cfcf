package com.velbevik.show;

import android.view.animation.Animation;

/**
 * Ends the background fade-in: the filled animation is cleared, leaving the new bitmap shown.
 */
class StartBackgroundFadeInListener implements Animation.AnimationListener {
  final StartBackgroundFadeUpdater fadeUpdater;

  StartBackgroundFadeInListener(StartBackgroundFadeUpdater fadeUpdater) {
    this.fadeUpdater = fadeUpdater;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Clearing after the end leaves the view in its plain state, so later animations start from
    // it.
    fadeUpdater.backgroundThread.activity.backgroundImage.clearAnimation();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
