package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * The title and bottom bars fade back in after the workspace slid down; they stay shown once the
 * fade ends.
 */
class BottomFadeInListener implements Animation.AnimationListener {
    final BeautyActivity activity;

    BottomFadeInListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both bars are made visible together at the end, undoing the INVISIBLE and GONE set when
        // they faded out.
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
