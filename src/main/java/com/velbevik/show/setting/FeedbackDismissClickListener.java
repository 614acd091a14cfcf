/*
 * Hides the feedback screen's download progress popup when the attached view is tapped.
 */
package com.velbevik.show.setting;

import android.view.View;

class FeedbackDismissClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackDismissClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadPopup.dismiss();
    }
}
