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
    public boolean handleTouchEvent(MotionEvent motionevent) {
        boolean flag;
        if (!activity.canOperate())
            flag = super.handleTouchEvent(motionevent);
        else {
            if (activity.touchEnabled) activity.resetPanels();
            flag = super.handleTouchEvent(motionevent);
        }
        return flag;
    }
}
