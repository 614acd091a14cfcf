/*
 * Dismisses the download popup on any touch of the attached view. Returning false leaves the event
 * unconsumed, so the view still handles it as usual.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;

class FeedbackTouchDismissListener implements View.OnTouchListener {
    final FeedbackActivity activity;

    FeedbackTouchDismissListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.downloadPopup.dismiss();
        return false;
    }
}
