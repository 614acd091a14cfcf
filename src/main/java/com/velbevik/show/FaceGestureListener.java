/*
 * Gesture detector for the face view that first closes the activity's open panels on a touch, but
 * only while the activity can operate and touch is enabled.
 */
package com.velbevik.show;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

class FaceGestureListener extends MyGestureDetector {
    final MakeupActivity activity;

    FaceGestureListener(MakeupActivity makeupactivity, FaceView faceview) {
        super(faceview);
        this.activity = makeupactivity;
    }

    @Override
    public boolean onTouch(MotionEvent motionevent) {
        boolean flag;
        // Every touch reaches the base detector, so the return value comes from it in both
        // branches.
        if (!activity.canOperate())
            flag = super.onTouch(motionevent);
        else {
            // Panels are reset before the detector sees the event.
            if (activity.touchEnabled) activity.resetPanels();
            flag = super.onTouch(motionevent);
        }
        return flag;
    }
}
