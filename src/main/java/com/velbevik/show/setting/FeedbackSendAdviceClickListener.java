/*
 * Toggles the advice feedback type on the send screen. Selecting it deselects the bad, good and
 * normal views, shows the advice icon and tip, and sets feedbackType to 2. Tapping it again while
 * it is selected deselects it and falls back to selectNormalType.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;

class FeedbackSendAdviceClickListener implements View.OnClickListener {
    final FeedbackSendActivity activity;

    FeedbackSendAdviceClickListener(final FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            activity.selectNormalType();
        } else {
            v.setSelected(true);
            activity.badView.setSelected(false);
            activity.goodView.setSelected(false);
            activity.normalView.setSelected(false);
            activity.tipIcon.setImageResource(R.drawable.ic_feedback_advice);
            activity.tipText.setText(R.string.feedback_advice_tip);
            activity.feedbackType = 2;
        }
    }
}
