/*
 * Reacts to the end of an animation on the beauty screen. It hides the title and bottom layouts
 * and puts the bottom bar into the beauty-face state. It then starts the workspace slide-up
 * animation and sets a pending intensity on the activity. The start and repeat callbacks do
 * nothing.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class BeautyFaceAnimationListener implements Animation.AnimationListener {
    final BeautyActivity activity;

    BeautyFaceAnimationListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.setBottomBarState(2, true,
                activity.getResources().getString(R.string.beautyface));
        activity.workspaceLayout.startAnimation(activity.slideUpAnim);
        activity.pendingIntensity = 2;
    }
}
