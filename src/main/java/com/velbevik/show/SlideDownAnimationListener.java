/*
 * When the slide-down animation of the workspace ends, it moves the workspace to its final margins
 * and fades the title bar and bottom layout back in. The top margin comes from the constructor's
 * first argument and the bottom margin from its second.
 */
package com.velbevik.show;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideDownAnimationListener implements Animation.AnimationListener {
    final MakeupActivity activity;
    private final int endMargin;
    private final int startMargin;

    SlideDownAnimationListener(MakeupActivity makeupactivity, int i, int j) {
        super();
        this.activity = makeupactivity;
        startMargin = i;
        endMargin = j;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Value 4 is View.INVISIBLE, so both bars keep their layout space while hidden, just
        // before they fade in.
        activity.titleBar.setVisibility(4);
        activity.bottomLayout.setVisibility(4);
        // The copy takes the width and height of the current params, and the two rules are then
        // added to the new object. Value 12 is ALIGN_PARENT_BOTTOM and value 9 is
        // ALIGN_PARENT_LEFT.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(activity.workspaceLayout
                .getLayoutParams());
        layoutparams.addRule(12);
        layoutparams.addRule(9);
        layoutparams.setMargins(0, startMargin, 0, endMargin);
        activity.workspaceLayout.setLayoutParams(layoutparams);
        // The finished animation is cleared once the new margins are set, so the view is drawn
        // from its layout position.
        activity.workspaceLayout.clearAnimation();
        // The fade-ins start only after the workspace has its final layout.
        activity.titleBar.startAnimation(activity.titleFadeIn);
        activity.bottomLayout.startAnimation(activity.bottomFadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
