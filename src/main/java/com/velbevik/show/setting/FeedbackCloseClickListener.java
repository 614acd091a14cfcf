/*
 * Closes the feedback screen by finishing its activity when the attached view is tapped.
 */
package com.velbevik.show.setting;

import android.view.View;

class FeedbackCloseClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCloseClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
