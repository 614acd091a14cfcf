/*
 * Animation listener that sets the given view to GONE when the animation ends, so the mark leaves
 * the layout. It also keeps the LikeClickListener passed in.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the "+1" mark of a like once its animation has ended.
 */
class LikeAnimationListener implements Animation.AnimationListener {

    final LikeClickListener listener;
    /**
     * This is the mark being hidden, which need not be the view the animation is attached to.
     */
    private final View view;

    LikeAnimationListener(LikeClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
