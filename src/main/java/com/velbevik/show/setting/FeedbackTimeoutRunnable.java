/*
 * Shows a long toast with the feedback timeout message, using the feedback activity's context
 * field rather than the activity itself.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;

class FeedbackTimeoutRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackTimeoutRunnable(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, activity.context.getString(R.string.feedback_nt_timeout), Toast.LENGTH_LONG)
                .show();
    }
}
