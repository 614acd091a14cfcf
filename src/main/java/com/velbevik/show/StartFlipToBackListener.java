/*
 * Second half of a card flip on the start screen: when the first rotation ends, it hides the front
 * hair layout, shows the back image and starts a Rotate3dAnimation on it with 90 and 180 and the
 * pivot passed in.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.velbevik.show.utils.Rotate3dAnimation;

class StartFlipToBackListener implements Animation.AnimationListener {

  final StartActivity activity;
  private final float pivotX;
  private final float pivotY;

  StartFlipToBackListener(StartActivity activity, float pivotX, float pivotY) {
    this.activity = activity;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // 把前面的消去
    activity.hairAnimationLayout.setVisibility(View.GONE);
    // 显示背面的图片，进行相反方向的动画
    activity.newFashionHairImage.setVisibility(View.VISIBLE);
    // The visibility swap comes first so that the back image, not the front layout, plays this 400
    // ms decelerating half, and fill-after holds the image in its final pose.
    Rotate3dAnimation rotation = new Rotate3dAnimation(90, 180, pivotX,
        pivotY, 0.0f, false);
    rotation.setDuration(400);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new DecelerateInterpolator());
    activity.newFashionHairImage.startAnimation(rotation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
