/*
 * Extends SeekBar to report while the thumb is touched. After SeekBar has handled each event, down
 * and move send the progress as a whole percentage to the position listener, and up or cancel
 * notify the track listener. A disabled bar sends neither.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that, while dragged, reports the thumb's percentage to a position listener (to place a
 * tip over it) and tells a track listener when the finger lifts.
 */
public class HorizontalSeekBar extends SeekBar {

    private OnChangePositionListener positionListener;
    private OnTrackUpCancelListener trackListener;

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangePositionListener(OnChangePositionListener listener) {
        positionListener = listener;
    }

    public void setOnTrackUpCancelListener(OnTrackUpCancelListener listener) {
        trackListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so getProgress already reflects this touch when the percentage is
        // taken.
        boolean handled = super.onTouchEvent(event);
        if (!isEnabled()) {
            return handled;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (positionListener != null) {
                // Integer percent: progress 37 of max 50 gives 3700 / 50 = 74. A max of 0 gives 0
                // instead of dividing by zero.
                positionListener.showPositionTip(event, getMax() == 0 ? 0 : getProgress() * 100 / getMax());
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (trackListener != null) {
                // Sent on cancel as well as on lift.
                trackListener.onTrackUp();
            }
            break;
        }
        return handled;
    }

    public interface OnChangePositionListener {
        void showPositionTip(MotionEvent event, int percent);
    }

    public interface OnTrackUpCancelListener {
        void onTrackUp();
    }
}
