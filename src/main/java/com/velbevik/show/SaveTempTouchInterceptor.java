/*
 * Closes the save-template popup when the user touches outside it.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class SaveTempTouchInterceptor implements View.OnTouchListener {
    final SaveTempClickListener saveTempClickListener;

    SaveTempTouchInterceptor(SaveTempClickListener savetempclicklistener) {
        this.saveTempClickListener = savetempclicklistener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Only ACTION_OUTSIDE dismisses the popup. This works because the popup is
        // outside-touchable.
        if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            saveTempClickListener.activity.templatePopup.dismiss();
        }
        // The event is never consumed, so touches inside the popup still reach its buttons and
        // text field.
        return false;
    }
}
