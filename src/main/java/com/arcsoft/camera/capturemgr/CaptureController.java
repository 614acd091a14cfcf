/*
 * Turns capture commands into calls on a focus controller and a countdown timer, and tells the
 * mode's CaptureCallback when the shot may be taken. The constructor registers this object with
 * both controllers, so focus changes come back through onFocusStateChanged and countdown events
 * through onStart, onTick, onCancel and onFinish. Countdown events are passed on to the
 * TimerCallback given to setCallbacks. The counting flag runs from onStart to onCancel, onFinish
 * or resetMode; while it is set, only the shutter command is accepted and BACK cancels the
 * countdown.
 */
package com.arcsoft.camera.capturemgr;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.timermgr.TimerCallback;
import com.arcsoft.camera.timermgr.TimerController;

/**
 * Capture state machine: 117571586 focuses (at a Point, or on a face or the centre), 117571588
 * releases the shutter, either through the countdown when the self timer is set, or after a
 * running focus has finished, 117571589 cancels the focus and 117571585 starts a burst. Returns 0,
 * or 5 when a command is refused.
 */
public class CaptureController implements TimerCallback, FocusController.FocusStateCallback {
    private static final String TAG = "CaptureController ";

    private final FocusController focusController;
    private final TimerController timerController;
    private CaptureCallback captureCallback = null;
    private TimerCallback timerCallback = null;
    /**
     * True from the timer's onStart until onCancel, onFinish or resetMode; handleEvent and both
     * key methods read it.
     */
    private boolean counting = false;

    public CaptureController(Context context, FocusController focusController, TimerController timerController) {
        this.focusController = focusController;
        this.timerController = timerController;
        // The focus and timer controllers report to this object from here on; capture() relies on
        // this to learn that focus is done or the countdown has ended.
        focusController.setFocusStateCallback(this);
        timerController.setTimerCallback(this);
    }

    public void setCallbacks(CaptureCallback captureCallback, TimerCallback timerCallback) {
        this.captureCallback = captureCallback;
        this.timerCallback = timerCallback;
    }

    public int handleCommand(int cmd, Object obj) {
        return handleEvent(cmd, obj);
    }

    public int handleEvent(int event, Object obj) {
        LogUtils.log(4, TAG + "handleEvent " + event);
        // During a countdown every other command is refused. For example, a focus request returns
        // 5 and does not reach focusController, while a second shutter press reaches
        // timerController.toggle() again.
        if (counting && event != 117571588) {
            return 5;
        }
        switch (event) {
            case 117571586:
                // A null or non-Point argument is focused at (0, 0).
                Point p = (obj instanceof Point) ? (Point) obj : new Point(0, 0);
                focusController.startFocus(p.x, p.y);
                break;
            case 117571588:
                // With a timer available, the shot is not taken here: it comes later from
                // onFinish, when the countdown ends.
                if (timerController.isAvailable()) {
                    timerController.toggle();
                } else {
                    capture();
                }
                break;
            case 117571589:
                focusController.cancelFocus(false);
                break;
            case 117571585:
                // Burst mode skips both focus and timer. The method returns 5 when no callback is
                // set or the callback refuses the burst.
                return (captureCallback != null && captureCallback.startBurstCapture()) ? 0 : 5;
            default:
                break;
        }
        return 0;
    }

    /** BACK during the countdown is taken here; the event may be null. */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // The down event is claimed only during a countdown, so dispatchKeyUp gets the matching up
        // event and cancels there.
        return counting && keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        if (counting && keyCode == KeyEvent.KEYCODE_BACK) {
            // counting is cleared in onCancel when the timer reports back, not in this method.
            timerController.cancel(true);
            return true;
        }
        return false;
    }

    public void cancelCurrent() {
        // The countdown is stopped before focus is cancelled, so onFinish cannot start a shot
        // afterwards.
        if (counting) {
            timerController.cancel(true);
        }
        focusController.cancelFocus(true);
    }

    public void onCaptureDone() {
        focusController.cancelFocus(true);
    }

    public void resetMode() {
        // Only clears the flag. The timer is not told, so it can still deliver callbacks later.
        counting = false;
    }

    /** Captures at once, or after the running focus reports (onFocusStateChanged). */
    private void capture() {
        // prepareCapture() returning false lets the shot start at once. Returning true defers it
        // until onFocusStateChanged reports the move from capture-pending to focused. Without a
        // captureCallback, no shot starts.
        if (!focusController.prepareCapture() && captureCallback != null) {
            captureCallback.startCapture();
        }
    }

    @Override
    public void onFocusStateChanged(int fromState, int toState) {
        // Only this one transition releases the shutter; any other state change is ignored.
        if (fromState == FocusController.STATE_CAPTURE_PENDING && toState == FocusController.STATE_FOCUSED
                && captureCallback != null) {
            captureCallback.startCapture();
        }
    }

    @Override
    public void onStart() {
        counting = true;
        if (timerCallback != null) {
            timerCallback.onStart();
        }
    }

    @Override
    public void onTick(int leftSeconds) {
        if (timerCallback != null) {
            timerCallback.onTick(leftSeconds);
        }
    }

    @Override
    public void onCancel() {
        counting = false;
        if (timerCallback != null) {
            timerCallback.onCancel();
        }
    }

    @Override
    public void onFinish() {
        // counting is cleared and the listener notified before capture(), so the shot runs with
        // commands unblocked.
        counting = false;
        if (timerCallback != null) {
            timerCallback.onFinish();
        }
        capture();
    }
}
