package com.velbevik.show.view;

import android.view.animation.Animation;

/**
 * End of the adjust bar's slide to the left: records the position and tells the bar's listener.
 */
class HairTryClickListener implements Animation.AnimationListener {
    final FaceBeautifyAdjustBar bar;

    HairTryClickListener(FaceBeautifyAdjustBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The mode is set before the listener is called, so onLeft already sees MODE_LEFT.
        bar.mode = FaceBeautifyAdjustBar.MODE_LEFT;
        if (bar.listener != null) {
            bar.listener.onLeft();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
