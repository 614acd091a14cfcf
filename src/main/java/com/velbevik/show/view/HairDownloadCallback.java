package com.velbevik.show.view;

import android.view.animation.Animation;

/**
 * End of the adjust bar's slide to the centre: records the position and tells the bar's listener.
 */
class HairDownloadCallback implements Animation.AnimationListener {
    final FaceBeautifyAdjustBar bar;

    HairDownloadCallback(FaceBeautifyAdjustBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The mode is set before the listener is called, so onCenter already sees MODE_CENTER.
        bar.mode = FaceBeautifyAdjustBar.MODE_CENTER;
        if (bar.listener != null) {
            bar.listener.onCenter();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
