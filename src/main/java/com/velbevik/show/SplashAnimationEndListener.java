package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the default splash layout once its fade-out has ended, leaving the promotion image shown.
 */
class SplashAnimationEndListener implements Animation.AnimationListener {
    final LaunchActivity activity;

    SplashAnimationEndListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, so the layout also stops taking space and touches; start and repeat are ignored.
        activity.defaultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
