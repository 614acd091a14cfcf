/*
 * Cancelling the sending dialog dismisses dialog -100 and cancels the pending request.
 * dismissDialog throws if that dialog was never shown, so the error is printed and cancelRequest
 * still runs.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;

class FeedbackSendCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackSendActivity activity;

    FeedbackSendCancelListener(final FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            activity.dismissDialog(-100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.cancelRequest();
    }
}
