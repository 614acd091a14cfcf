package com.velbevik.show;

import android.view.animation.Animation;

/**
 * When the bars have faded out for a locked item, opens its unlock page (the url kept in
 * pendingFeature).
 */
class BottomFadeOutEndListener implements Animation.AnimationListener {
    final MakeupActivity activity;

    BottomFadeOutEndListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // pendingFeature must be set before the fade starts, because it is read only here, when
        // the fade ends.
        activity.showUnlockPage(activity.pendingFeature);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
