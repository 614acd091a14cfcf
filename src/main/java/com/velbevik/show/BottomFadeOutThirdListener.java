package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the bars have faded out for key-point adjusting, hides them, starts recording the key
 * points and slides the workspace up.
 */
class BottomFadeOutThirdListener implements Animation.AnimationListener {
    final BeautyActivity activity;

    BottomFadeOutThirdListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The title goes INVISIBLE and keeps its space, while the bottom bar goes GONE. Recording
        // starts before the workspace slides up.
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.startKeyPointRecording();
        activity.workspaceLayout.startAnimation(activity.slideUpAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
