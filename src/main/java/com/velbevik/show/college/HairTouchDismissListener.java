/*
 * Closes the hair rating popup on any touch it receives and returns false, so the touch is not
 * consumed and still reaches other handling.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

class HairTouchDismissListener implements View.OnTouchListener {
    final CollegeTryHairActivity activity;

    HairTouchDismissListener(CollegeTryHairActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.ratingPopup.dismiss();
        return false;
    }
}
