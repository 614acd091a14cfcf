/*
 * Wraps the face view's gesture detector so that each touch first closes an open scroll bar or
 * bottom switch and clears the bottom bar selection. The event is then passed on unchanged, and
 * the base detector's result is returned.
 */
package com.velbevik.show;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

class FaceGestureDetector extends MyGestureDetector {
    final BeautyActivity activity;

    FaceGestureDetector(BeautyActivity activity, FaceView faceView) {
        super(faceView);
        this.activity = activity;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (activity.scrollBar.isShowing()) {
            activity.scrollBar.hide();
            activity.beautyBottomBar.clearSelection();
        }
        if (this.activity.bottomSwitch.isBarVisible()) {
            activity.bottomSwitch.hide();
            activity.beautyBottomBar.clearSelection();
        }
        return super.onTouch(event);
    }
}
