/*
 * Closes the panel only while the shadow is visible and the current senceAnimation is idle, so
 * taps during the animation are ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class PanelDismissClickListener implements View.OnClickListener {
    final CollegeLoginActivity activity;

    PanelDismissClickListener(CollegeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shadowView.isShown()
                && activity.senceAnimation.isIdle()) {
            activity.hideShadow();
        }
    }
}
