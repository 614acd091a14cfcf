package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the bars have faded out for key-point adjusting, hides them, starts the fine-tune mode and
 * slides the workspace up.
 */
class BottomFadeOutListener implements Animation.AnimationListener {
    final MakeupActivity activity;

    BottomFadeOutListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The title goes INVISIBLE and keeps its space, while the bottom bar goes GONE. Fine-tune
        // starts before the workspace slides up.
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.startFineTune();
        activity.workspaceLayout.startAnimation(activity.slideUpAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
