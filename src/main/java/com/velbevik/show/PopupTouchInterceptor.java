/*
 * Touch interceptor that dismisses the activity's popupWindow on any touch and does not consume
 * the event.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {
    final MakeupActivity activity;

    PopupTouchInterceptor(MakeupActivity makeupactivity) {
        this.activity = makeupactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.popupWindow.dismiss();
        // Returning false lets the popup go on handling the touch normally after the dismiss.
        return false;
    }
}
