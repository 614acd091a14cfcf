/*
 * When the slide-up animation of the workspace ends, it removes the title bar from layout and pins
 * the workspace to the bottom-left with the given bottom margin. In fine-tuning mode it then shows
 * the adjust tip bar, and on the first adjustment it also shows the adjust guide.
 */
package com.velbevik.show;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideUpAnimationListener implements Animation.AnimationListener {
    final MakeupActivity activity;
    private final int endMargin;

    SlideUpAnimationListener(MakeupActivity makeupactivity, int i) {
        super();
        this.activity = makeupactivity;
        endMargin = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Value 8 is View.GONE, so the title bar no longer takes up space and the workspace can
        // use the top of the screen.
        activity.titleBar.setVisibility(8);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(activity.workspaceLayout
                .getLayoutParams());
        // Value 12 is ALIGN_PARENT_BOTTOM and value 9 is ALIGN_PARENT_LEFT. The top margin is 0
        // and the bottom margin is endMargin.
        layoutparams.addRule(12);
        layoutparams.addRule(9);
        layoutparams.setMargins(0, 0, 0, endMargin);
        activity.workspaceLayout.setLayoutParams(layoutparams);
        activity.workspaceLayout.clearAnimation();
        if (activity.isFineTuning) {
            activity.adjustTipBar.show();
            // The first-adjust flag is cleared before the guide is shown, so the guide appears
            // only once.
            if (Config.getInstance().isFirstAdjust()) {
                Config.getInstance().setFirstAdjust(false);
                activity.guideAdjustPage.show();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
