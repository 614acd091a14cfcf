/*
 * Animation listener that completes the workspace slide-in. At the end it shows the title bar and
 * bottom layout, applies the top and bottom margins given to the constructor, clears the workspace
 * animation, and fades both bars in. Start and repeat do nothing.
 */
package com.velbevik.show;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideInEndListener implements Animation.AnimationListener {

    final LandscapeActivity activity;
    private final int marginTop;
    private final int marginBottom;

    SlideInEndListener(LandscapeActivity landscapeactivity, int i, int j) {
        activity = landscapeactivity;
        marginTop = i;
        marginBottom = j;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 0 is View.VISIBLE.
        activity.titleBar.setVisibility(0);
        activity.bottomLayout.setVisibility(0);
        // The new params copy the current width and height, and only the margins are then changed.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) activity.workspace.getLayoutParams());
        layoutparams.setMargins(0, marginTop, 0, marginBottom);
        activity.workspace.setLayoutParams(layoutparams);
        // The slide animation is cleared once the margins hold the final position.
        activity.workspace.clearAnimation();
        activity.titleBar.startAnimation(activity.titleFadeIn);
        activity.bottomLayout.startAnimation(activity.bottomFadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
