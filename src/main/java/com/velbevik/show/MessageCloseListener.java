/*
 * Closes the message layout on click. Only when the activity holds a non-empty tracking label does
 * it log a close event with that label.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.TrackUtils;

class MessageCloseListener implements View.OnClickListener {
    final StartActivity activity;

    MessageCloseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissMessageLayout();

        if (activity.messageTrackLabel != null && activity.messageTrackLabel.length() > 0) {
            TrackUtils.addTrackLog(this.activity, "msg_close", activity.messageTrackLabel, null, null, null, null);
        }
    }
}
