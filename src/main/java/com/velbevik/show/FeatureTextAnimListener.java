/*
 * Animation listener that, when its animation ends, opens the bottom bar with the feature title
 * and the value 1, slides the workspace up, and hides the title bar and bottom layout. Start and
 * repeat do nothing.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class FeatureTextAnimListener implements Animation.AnimationListener {

    final LandscapeActivity activity;

    FeatureTextAnimListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.showBottomBar(activity.getResources().getString(R.string.feature), 1);
        activity.workspace.startAnimation(activity.titleSlideUp);
        // INVISIBLE keeps the title bar's space in the layout, while GONE releases the bottom
        // layout's space.
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
