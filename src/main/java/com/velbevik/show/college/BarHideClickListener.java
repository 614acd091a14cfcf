/*
 * Closes the head options panel on tap, but only while the shadow view is shown and the current
 * bar animation is idle, so a tap during the animation is ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class BarHideClickListener implements View.OnClickListener {

    final CollegeEditActivity activity;

    BarHideClickListener(CollegeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shadowView.isShown() && activity.barAnimation.isIdle()) {
            activity.hideHeadOptions();
        }
    }
}
