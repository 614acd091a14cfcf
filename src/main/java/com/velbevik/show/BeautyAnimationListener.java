/*
 * On animation end, hides the beauty screen's bars, resets the bottom bar, slides the workspace up
 * and sets pendingIntensity on the shared activity.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class BeautyAnimationListener implements Animation.AnimationListener {

  final BeautyActivity activity;

  BeautyAnimationListener(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // 隐藏标题栏与底栏，切换到磨皮
    activity.titleBar.setVisibility(View.INVISIBLE);
    // INVISIBLE keeps the title bar's space in the layout, while GONE removes the bottom layout's
    // space entirely.
    activity.bottomLayout.setVisibility(View.GONE);
    activity.setBottomBarState(0, true, activity.getResources().getString(
        R.string.beautyskin));

    activity.workspaceLayout.startAnimation(activity.slideUpAnim);
    activity.pendingIntensity = 1;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
