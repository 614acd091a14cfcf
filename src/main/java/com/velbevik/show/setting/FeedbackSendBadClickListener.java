/*
 * Toggles the bad feedback type on the send screen. Selecting it deselects the advice, good and
 * normal views, shows the bad icon and tip, and sets feedbackType to 0. Tapping it again while it
 * is selected deselects it and calls selectNormalType.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;

class FeedbackSendBadClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendBadClickListener(final FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            activity.selectNormalType();
        } else {
            v.setSelected(true);
            activity.adviceView.setSelected(false);
            activity.goodView.setSelected(false);
            activity.normalView.setSelected(false);
            activity.tipIcon.setImageResource(R.drawable.ic_feedback_bad);
            activity.tipText.setText(R.string.feedback_bad_tip);
            activity.feedbackType = 0;
        }
    }
}
