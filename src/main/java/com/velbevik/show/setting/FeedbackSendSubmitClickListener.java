/*
 * Sends the text typed on the feedback send screen. Input that is empty after trimming only raises
 * a toast. Otherwise, if the device is online, progress dialog -100 is shown and submitFeedback
 * starts the request.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class FeedbackSendSubmitClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendSubmitClickListener(final FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String text = activity.messageInput.getText().toString().trim();
        if (text.length() > 0) {
            // The message is added before the connectivity check, so it appears in the chat even
            // when the network error dialog is shown instead of a send.
            activity.addMessage(activity.customerName, false, text, false);

            if (!NetworkUtils.isNetworkConnected(activity)) {
                CommonUtils.showNetworkErrorDialog(activity, 12);
            } else {
                activity.showDialog(-100);
                activity.submitFeedback(text);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.feedback_send_empty), Toast.LENGTH_LONG).show();
        }
    }
}
