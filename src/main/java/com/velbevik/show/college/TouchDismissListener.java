/*
 * Dismisses the try activity's rating popup on any touch and returns false, leaving the event
 * unconsumed for other handlers.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final CollegeTryActivity activity;

    TouchDismissListener(CollegeTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.ratingPopup.dismiss();
        return false;
    }
}
