/*
 * Applies a list of private-message replies from the server to the feedback chat. When the
 * response has code 1, each message is appended in list order through addPmMessage under the
 * feedback_pm label. Null responses and other codes change nothing.
 */
package com.velbevik.show.setting;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PMMessages;
import com.velbevik.show.server.data.PMReplyListRes;

import java.util.List;

class FeedbackPmReplyRunnable implements Runnable {
    final FeedbackActivity activity;
    private final Object response;

    FeedbackPmReplyRunnable(final FeedbackActivity activity, final Object response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        PMReplyListRes pmReplyListRes = (PMReplyListRes) response;
        if (pmReplyListRes != null) {
            int code = pmReplyListRes.getCode();
            if (code == 1) {
                List<PMMessages> pmMessages = pmReplyListRes.getLists();
                for (PMMessages pmMessage : pmMessages) {
                    activity.addPmMessage(activity.context.getString(R.string.feedback_pm), true, pmMessage, false);
                }

                // Refreshing once after the loop redraws the chat a single time for the whole
                // batch.
                activity.refreshChatList();
            }
        }
    }
}
