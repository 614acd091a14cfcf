/*
 * Hides the version-update tip on the feedback screen. The null check skips this when the tip view
 * has not been set.
 */
package com.velbevik.show.setting;

import android.view.View;

class FeedbackHideUpdateClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackHideUpdateClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.versionUpdateTip != null) {
            activity.versionUpdateTip.setVisibility(View.GONE);
        }
    }
}
