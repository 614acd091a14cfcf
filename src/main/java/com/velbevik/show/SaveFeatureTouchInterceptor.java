/*
 * Closes the save-feature popup when the user touches outside it.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class SaveFeatureTouchInterceptor implements View.OnTouchListener {
    final SaveFeatureClickListener saveFeatureClickListener;

    SaveFeatureTouchInterceptor(SaveFeatureClickListener savefeatureclicklistener) {
        this.saveFeatureClickListener = savefeatureclicklistener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Only ACTION_OUTSIDE dismisses the popup. It arrives because the popup was made
        // outside-touchable.
        if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            saveFeatureClickListener.activity.templatePopup.dismiss();
        }
        // The event is never consumed, so touches inside the popup still reach its views.
        return false;
    }
}
