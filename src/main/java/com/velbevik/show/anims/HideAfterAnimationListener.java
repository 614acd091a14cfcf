/*
 * Any animation can use this listener, since it only acts on the view passed in; start and repeat
 * events are ignored.
 */
package com.velbevik.show.anims;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its animation has ended.
 */
class HideAfterAnimationListener implements Animation.AnimationListener {
    /**
     * This can be a different view from the one the animation runs on; it is fixed for the
     * listener's lifetime.
     */
    private final View view;

    HideAfterAnimationListener(View view) {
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
