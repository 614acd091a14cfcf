package com.velbevik.show.view;

import android.view.animation.Animation;

/**
 * End of the adjust bar's slide to the right: records the position and tells the bar's listener.
 */
class ZanClickListener implements Animation.AnimationListener {
    final FaceBeautifyAdjustBar bar;

    ZanClickListener(FaceBeautifyAdjustBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The mode is set before the listener runs, so onRight already sees MODE_RIGHT.
        bar.mode = FaceBeautifyAdjustBar.MODE_RIGHT;
        if (bar.listener != null) {
            bar.listener.onRight();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
