/*
 * Toggles the normal feedback type on the send screen. Selecting it deselects the advice, bad and
 * good views, shows the normal icon and tip, and sets feedbackType to 3. Tapping it again while it
 * is selected deselects it and calls selectNormalType.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;

class FeedbackSendNormalClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendNormalClickListener(final FeedbackSendActivity activity) {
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
            activity.goodView.setSelected(false);
            activity.tipIcon.setImageResource(R.drawable.ic_feedback_normal);
            activity.tipText.setText(R.string.feedback_normal_tip);
            activity.feedbackType = 3;
        }
    }
}
