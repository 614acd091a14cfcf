/*
 * Swallows each touch on its view: onTouch returns true unconditionally, so the event counts as
 * handled and the view's own handling is skipped.
 */
package com.velbevik.show.mosaic;

import android.view.MotionEvent;
import android.view.View;

/**消费掉触屏事件*/
class ConsumeTouchListener implements View.OnTouchListener {
    final PuzzleActivity activity;

    ConsumeTouchListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
};
