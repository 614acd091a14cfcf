/*
 * Animation listener that, at the end of its animation, hides the title bar and bottom layout,
 * opens the bottom bar with the words title and the value 2, and slides the workspace up. Start
 * and repeat do nothing.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class WordsTextAnimListener implements Animation.AnimationListener {

    final LandscapeActivity activity;

    WordsTextAnimListener(LandscapeActivity landscapeactivity) {
        activity = landscapeactivity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Unlike FeatureTextAnimListener, the bars are hidden here before the bottom bar is shown.
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.showBottomBar(activity.getResources().getString(R.string.words), 2);
        activity.workspace.startAnimation(activity.titleSlideUp);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
