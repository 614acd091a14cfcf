/*
 * Toggles the good feedback type on the send screen. Selecting it deselects the advice, bad and
 * normal views, shows the good icon and tip, and sets feedbackType to 1. Tapping it again while it
 * is selected deselects it and calls selectNormalType.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;

class FeedbackSendGoodClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendGoodClickListener(final FeedbackSendActivity activity) {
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
            activity.badView.setSelected(false);
            activity.normalView.setSelected(false);
            activity.tipIcon.setImageResource(R.drawable.ic_feedback_good);
            activity.tipText.setText(R.string.feedback_good_tip);
            activity.feedbackType = 1;
        }
    }
}
