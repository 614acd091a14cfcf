/*
 * Counterpart of the back flip: when an animation on the back image ends, it hides that image,
 * shows the front hair layout again and applies a Rotate3dAnimation to the layout using the stored
 * pivot.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.velbevik.show.utils.Rotate3dAnimation;

class StartFlipToFrontListener implements Animation.AnimationListener {

  final StartActivity activity;
  private final float pivotX;
  private final float pivotY;

  StartFlipToFrontListener(StartActivity activity, float pivotX, float pivotY) {
    this.activity = activity;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // 把背面的消去
    activity.newFashionHairImage.setVisibility(View.GONE);
    // 显示前面的图片
    activity.hairAnimationLayout.setVisibility(View.VISIBLE);
    Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, pivotX, pivotY,
        310.0f, false);
    // A zero duration makes the rotation take effect at once instead of animating, and fill-after
    // keeps that transform on the front layout.
    rotation.setDuration(0);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new DecelerateInterpolator());
    activity.hairAnimationLayout.startAnimation(rotation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
