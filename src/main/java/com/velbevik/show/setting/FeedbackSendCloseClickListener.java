/*
 * Closes the feedback send screen by finishing its activity when the attached view is tapped.
 */
package com.velbevik.show.setting;

import android.view.View;

class FeedbackSendCloseClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendCloseClickListener(final FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
