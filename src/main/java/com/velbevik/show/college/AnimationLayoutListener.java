/*
 * Ends a workspace animation by hiding the title bar and bottom layout and re-laying out the
 * workspace with the given top and bottom margins. It then starts the activity's titleFadeIn and
 * bottomFadeIn animations on the two bars.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class AnimationLayoutListener implements Animation.AnimationListener {
    private final int bottomMargin;
    private final int topMargin;
    final CollegeTryActivity activity;

    AnimationLayoutListener(CollegeTryActivity activity, int topMargin, int bottomMargin) {
        this.activity = activity;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.titleBar.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the bars' space in the layout, unlike GONE.
        this.activity.bottomLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) this.activity.workspace.getLayoutParams());
        params.addRule(12);
        params.addRule(9);
        params.setMargins(0, this.topMargin, 0, this.bottomMargin);
        this.activity.workspace.setLayoutParams(params);
        this.activity.workspace.clearAnimation();
        // The fade-ins start only after the workspace has its final params and its own animation
        // has been cleared.
        this.activity.titleBar.startAnimation(this.activity.titleFadeIn);
        this.activity.bottomLayout.startAnimation(this.activity.bottomFadeIn);
    }
}
