/*
 * Face view gesture detector that forwards every touch to the base MyGestureDetector and returns
 * its result, checking the activity's key point bar state along the way.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

class FaceGestureDetector extends MyGestureDetector {
    final CollegeTryActivity activity;

    FaceGestureDetector(CollegeTryActivity activity, FaceView faceView) {
        super(faceView);
        this.activity = activity;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (this.activity.isKeyPointBarShowing()) {
            return super.onTouch(event);
        }
        return super.onTouch(event);
    }
}
