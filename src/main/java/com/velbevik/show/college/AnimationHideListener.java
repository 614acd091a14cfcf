/*
 * Ends a workspace animation by dropping the title bar from layout and pinning the workspace in
 * place with new RelativeLayout rules and the given bottom margin.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class AnimationHideListener implements Animation.AnimationListener {
    private final int bottomMargin;
    final CollegeTryActivity activity;

    AnimationHideListener(CollegeTryActivity activity, int bottomMargin) {
        this.activity = activity;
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
        this.activity.titleBar.setVisibility(View.GONE);
        // Copies the workspace's current layout params so its width and height carry over; only
        // the two rules and the margins change.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) this.activity.workspace.getLayoutParams());
        params.addRule(12);
        params.addRule(9);
        params.setMargins(0, 0, 0, this.bottomMargin);
        this.activity.workspace.setLayoutParams(params);
        // Clearing the animation drops its transform, which leaves the view where the new params
        // put it.
        this.activity.workspace.clearAnimation();
        // The adjust tip is hidden only when fine-tuning was asked for before the animation
        // started.
        if (this.activity.finetuneMode) {
            this.activity.adjustTipBar.hide();
        }
    }
}
