/*
 * Shows a long toast with the feedback timeout message, using the send activity itself as the
 * context.
 */
package com.velbevik.show.setting;

import android.widget.Toast;

import com.velbevik.show.R;

class FeedbackSendTimeoutRunnable implements Runnable {
    final FeedbackSendActivity activity;

    FeedbackSendTimeoutRunnable(final FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.feedback_nt_timeout), Toast.LENGTH_LONG)
                .show();
    }
}
