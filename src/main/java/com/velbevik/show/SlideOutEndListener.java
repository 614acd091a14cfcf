/*
 * Animation listener for the end of the workspace slide-out. It removes the title bar from the
 * layout, sets the workspace margins to zero except for the bottom margin given to the
 * constructor, and clears the animation.
 */
package com.velbevik.show;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideOutEndListener implements Animation.AnimationListener {

    final LandscapeActivity activity;
    private final int marginBottom;

    SlideOutEndListener(LandscapeActivity landscapeactivity, int i) {
        activity = landscapeactivity;
        marginBottom = i;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the title bar stops taking space and the zero top margin moves the
        // workspace to the top.
        activity.titleBar.setVisibility(8);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) activity.workspace.getLayoutParams());
        layoutparams.setMargins(0, 0, 0, marginBottom);
        activity.workspace.setLayoutParams(layoutparams);
        activity.workspace.clearAnimation();
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
