/*
 * Opens FeedbackSendActivity for a result, ignoring taps that come within 750 ms of the last
 * accepted tap.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

class FeedbackOpenSendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackOpenSendClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final long current = Calendar.getInstance().getTimeInMillis();
        // lastTime is updated only when a tap is accepted. For example, taps at 1000 and 1500 ms
        // open one screen, and a tap at 1750 ms opens another.
        if (current - activity.lastTime >= 750) {
            activity.lastTime = current;

            final Intent intent = new Intent(activity, FeedbackSendActivity.class);
            activity.startActivityForResult(intent, 264);
        }
    }
}
