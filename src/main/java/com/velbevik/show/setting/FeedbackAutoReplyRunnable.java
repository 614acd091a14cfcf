/*
 * Applies an auto-reply server response to the feedback chat. When the response carries code 1,
 * its message is added through addMessage under the feedback_pm label and the chat list is
 * refreshed. A null response or any other code leaves the chat unchanged.
 */
package com.velbevik.show.setting;

import com.velbevik.show.R;
import com.velbevik.show.server.data.AutoReplyNotifyRes;

class FeedbackAutoReplyRunnable implements Runnable {
    final FeedbackActivity activity;
    private final Object response;

    FeedbackAutoReplyRunnable(final FeedbackActivity activity, final Object response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        AutoReplyNotifyRes autoReplyNotifyRes = (AutoReplyNotifyRes) response;
        if (autoReplyNotifyRes != null) {
            int code = autoReplyNotifyRes.getCode();
            if (code == 1) {
                String msg = autoReplyNotifyRes.getMessage();
                activity.addMessage(activity.context.getString(R.string.feedback_pm), true, msg, false, true);
                activity.refreshChatList();
            }
        }
    }
}
