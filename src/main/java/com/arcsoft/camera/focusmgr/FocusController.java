/*
 * Coordinates autofocus: it keeps a focus state (idle, focusing, capture pending, focused), has
 * FocusImp configure and start focus on the engine, and has FocusUI draw the focus box. A nonzero
 * touch point starts point focus, which swaps continuous mode for mode 0 and restores mode 32 on
 * cancel; the point (0,0) instead focuses on a face from FaceController, or with no face rect
 * clears the focus areas. Every state change passes through setFocusState, which redraws the box,
 * may play a sound, schedules a 3000 ms reset through the handler and notifies a listener. As the
 * face controller's HighLightCallback, it hides face boxes during point focus and highlights the
 * chosen face during face focus.
 */
package com.arcsoft.camera.focusmgr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class FocusController implements Handler.Callback, CameraEngine.AutoFocusCallback,
        CameraEngine.AutoFocusMoveCallback, FaceController.HighLightCallback {
    // various definitions
    private static final String TAG = "FocusController ";
    public static final int STATE_IDLE = 0;
    public static final int STATE_FOCUSING = 1;
    public static final int STATE_CAPTURE_PENDING = 2;
    public static final int STATE_FOCUSED = 4;
    /**
     * Delay after reaching STATE_FOCUSED before the handler cancels focus back to idle.
     */
    private static final int CANCEL_FOCUS_DELAY_MS = 3000;
    private static final int MSG_CANCEL_FOCUS = 1;
    /**
     * Equal to MSG_CANCEL_FOCUS, so removing or sending either touches the same queued messages,
     * and both are handled by the cancel case.
     */
    private static final int MSG_FOCUS_RESET = MSG_CANCEL_FOCUS;

    // data type definitions
    public interface FocusStateCallback {
        void onFocusStateChanged(int fromState, int toState);
    }

    // data membes
    private int focusState = STATE_IDLE;
    private boolean focusMoving = false;
    /**
     * Set once point focus starts and cleared on return to idle; while set, face boxes stay
     * hidden.
     */
    private boolean pointFocusActive = false;
    /**
     * Set when a (0,0) focus used a non-empty face rect; while set, the focus box is hidden and
     * the face is highlighted.
     */
    private boolean faceFocusActive = false;
    /**
     * Result of the last autofocus callback; selects the success or fail drawable.
     */
    private boolean lastFocusSuccess = true;
    /**
     * Set when point focus replaced continuous mode, telling resetFocusMode to restore mode 32.
     */
    private boolean focusModeChanged = false;
    private Context context = null;
    private ConfigMgr configMgr = null;
    private FaceController faceController = null;
    private FocusUI focusUI = null;
    private FocusImp focusImp = null;
    private FocusStateCallback stateCallback = null;
    private SoundPlayer soundPlayer = null;
    private Handler handler = null;

    // constructor & initializers
    public FocusController(Context c, ConfigMgr mgr,
                           CameraEngine engine, PreviewLayout previewLayout) {
        context = c;
        configMgr = mgr;
        focusUI = new FocusUI(context, previewLayout);
        // Handler(Callback) binds to the current thread's Looper, so handleMessage runs on the
        // thread that built this controller.
        handler = new Handler(this);
        focusImp = new FocusImp(engine, this, this);

        soundPlayer = new SoundPlayer();
        // Sound id 1 is the one played on reaching STATE_FOCUSED.
        soundPlayer.load(1, context, R.raw.cam_focus);
    }

    // public methods
    public void setFaceController(FaceController controller) {
        // The previous controller is detached so it stops querying this object.
        if (faceController != null) {
            faceController.setHighLightCallback(null);
        }

        faceController = controller;

        if (faceController != null) {
            faceController.setHighLightCallback(this);
        }
    }

    public boolean startFocus(int x, int y) {
        LogUtils.log(4, TAG + "startFocus ...");
        boolean result = false;

        // Any nonzero coordinate is a point-focus request; only (0,0) means face or default focus.
        if (x != 0 || y != 0) {
            result = startFocusAtPoint(x, y);
            return result;
        }

        // The loop runs once and acts as a single-exit block; every path breaks.
        while (true) {
            if (!canFocus()) {
                break;
            }

            // The pending reset is removed so it cannot cancel the focus about to start.
            handler.removeMessages(MSG_FOCUS_RESET);

            // Already focused: returns false without starting another focus.
            if (focusState == STATE_FOCUSED) {
                break;
            }

            // A focus already in progress counts as success.
            if (focusState == STATE_FOCUSING
                    || focusState == STATE_CAPTURE_PENDING) {
                result = true;
                break;
            }

            Rect focusRect = null;
            if (faceController != null) {
                // getFaceAt(0, 0) yields the face containing the origin, else the widest face, or
                // null with detection off or no faces; a null rect makes FocusImp clear the focus
                // areas.
                focusRect = faceController.getFaceAt(0, 0);
                if (focusRect != null && !focusRect.isEmpty()) {
                    faceFocusActive = true;
                }
            }

            if (!focusImp.startFocus(focusRect, null)) {
                break;
            }

            // (0, 0) centers the box on the layout.
            focusUI.moveFocusBox(x, y);
            setFocusState(STATE_FOCUSING);
            result = true;
            break;
        }
        return result;
    }

    private boolean startFocusAtPoint(int x, int y) {
        boolean result = false;
        LogUtils.log(4, TAG + "startFocusAtPoint <----");

        while (true) {
            if (!canFocus()) {
                return result;
            }

            // A pending capture is never interrupted by a tap.
            if (focusState == STATE_CAPTURE_PENDING) {
                return result;
            }

            // The previous focus is cancelled first, restoring its mode, so isDefaultContinuous
            // below reads the restored mode.
            cancelFocus(false);

            boolean canChangeFocusMode = focusImp.isDefaultContinuous();
            if (!canChangeFocusMode && x == 0 && y == 0) {
                break;
            }

            handler.removeMessages(MSG_FOCUS_RESET);

            Integer newFocusMode = null;
            if (canChangeFocusMode) {
                LogUtils.log(4, TAG + "startFocusAtPoint change mode: auto ");
                // Mode 0 replaces continuous mode for this tap; resetFocusMode puts 32 back when
                // focus is cancelled.
                newFocusMode = 0;
                focusModeChanged = true;
            }

            // A boxSize square centered on the tap and clamped inside the layout, in layout
            // coordinates.
            Rect focusRect = focusUI.focusRectAt(x, y);

            if (!focusImp.startFocus(focusRect, newFocusMode)) {
                break;
            }

            pointFocusActive = true;

            if (faceController != null) {
                // Face boxes hide at once, and shouldShowFaceBoxes keeps them hidden while
                // pointFocusActive is set.
                faceController.hideFaces();
            }

            focusUI.moveFocusBox(x, y);
            setFocusState(STATE_FOCUSING);

            result = true;
            break;
        }

        LogUtils.log(4, TAG + "startFocusAtPoint " + result + " ---->");
        return result;
    }

    /**
     * Returns true only when a focus was cancelled; force also cancels a pending capture.
     */
    public boolean cancelFocus(boolean force) {
        LogUtils.log(4, TAG + "cancelFocus ...");
        boolean result = false;

        while (true) {
            if (focusState == STATE_IDLE) {
                break;
            }

            if (!force && focusState == STATE_CAPTURE_PENDING) {
                break;
            }

            handler.removeMessages(MSG_CANCEL_FOCUS);
            focusImp.cancelFocus();
            // Restores continuous mode if it was swapped, and clears the focus and metering areas.
            resetFocusMode();
            setFocusState(STATE_IDLE);

            result = true;
            break;
        }
        return result;
    }

    public void scheduleCancelFocus(int delayMillis) {
        // Replaces any pending cancel, so only the latest delay applies.
        handler.removeMessages(MSG_CANCEL_FOCUS);
        handler.sendEmptyMessageDelayed(MSG_CANCEL_FOCUS, delayMillis);
    }

    public boolean prepareCapture() {
        LogUtils.log(4, TAG + "prepareCapture ...");
        boolean result = false;

        while (true) {
            if (!canFocus()) {
                break;
            }

            handler.removeMessages(MSG_CANCEL_FOCUS);

            // Only an active or already pending focus becomes capture pending; idle or focused
            // state returns false.
            if (focusState == STATE_FOCUSING
                    || focusState == STATE_CAPTURE_PENDING) {
                setFocusState(STATE_CAPTURE_PENDING);
                result = true;
            }
            break;
        }
        return result;
    }

    public boolean setFocusMode(int mode) {
        LogUtils.log(4, TAG + "setFocusMode " + mode + " ...");
        // updateAreas is false, so only the mode changes and the focus areas stay as they are.
        return focusImp.applyFocus(Integer.valueOf(mode), null, false);
    }

    public void setFocusStateCallback(FocusStateCallback c) {
        stateCallback = c;
    }

    public void refreshFocusParameters() {
        focusImp.refreshParameters();
    }

    public void hideFocusBox() {
        focusUI.updateFocusBox(0, false, true);
    }

    // private methods
    private boolean canFocus() {
        // check the focus setting in the configuration
        if (configMgr != null && !configMgr.getConfigResult(16781317).supported) {
            return false;
        }

        // check if camera supports focusing
        return focusImp.isFocusSupported();
    }

    private boolean isFocusSoundEnabled() {
        // With no ConfigMgr the sound is on; otherwise any nonzero value enables it.
        return configMgr != null
                ? ((Integer) configMgr.getConfigResult(16781356).value).intValue() != 0
                : true;
    }

    private void resetFocusMode() {
        // restore the continuous mode that was replaced for point focusing
        Integer newFocusMode = (focusModeChanged ? Integer.valueOf(32)
                : null);
        focusImp.applyFocus(newFocusMode, null, true);
        focusModeChanged = false;
    }

    private void setFocusState(int newState) {
        LogUtils.log(4, TAG + "setFocusState from " + focusState + " to "
                + newState + " <----");
        // Setting the same state again causes no UI update and no notification.
        if (focusState != newState) {
            int oldState = focusState;
            focusState = newState;
            notifyFocusStateChange(oldState, newState);
        }
        LogUtils.log(4, TAG + "setFocusState ---->");
    }

    private void notifyFocusStateChange(int oldState, int newState) {
        // In continuous mode no focus sound is played.
        boolean canChangeFaceBox = focusImp.isContinuousMode();
        // During face focus the box stays hidden.
        boolean showFocusBox = !faceFocusActive;

        focusUI.updateFocusBox(focusState, lastFocusSuccess, showFocusBox);

        if (newState == STATE_FOCUSED) {
            if (!canChangeFaceBox && isFocusSoundEnabled()) {
                soundPlayer.play(1);
            }

            handler.removeMessages(MSG_FOCUS_RESET);

            // A capture-pending transition gets no timed reset, so the state stays focused until
            // cancelled.
            if (oldState != STATE_CAPTURE_PENDING) {
                handler.sendEmptyMessageDelayed(MSG_FOCUS_RESET,
                        CANCEL_FOCUS_DELAY_MS);
            }
        } else if (newState == STATE_IDLE) {
            // Back at idle, face boxes may show again and no face is highlighted.
            faceFocusActive = false;
            pointFocusActive = false;
        }

        if (stateCallback != null) {
            stateCallback.onFocusStateChanged(oldState, newState);
        }
    }

    public void centerFocus() {
        focusUI.centerFocusBox();
    }

    // interface methods
    @Override
    public void onAutoFocus(boolean success) {
        // Success and failure both move the state to focused; success only chooses the drawable.
        lastFocusSuccess = success;
        setFocusState(STATE_FOCUSED);
    }

    @Override
    public void onAutoFocusMoving(boolean moving) {
        LogUtils.log(3, TAG + "onAutoFocusMoving " + moving);
        if (moving) {
            // Continuous focus motion is shown only when no faces are detected; with no face
            // controller, faces are assumed and nothing is shown.
            boolean hasFaces = (faceController != null ? faceController
                    .hasFaces() : true);
            if (!hasFaces) {
                focusMoving = moving;
                focusUI.showFocusMoving(focusMoving);
            }
        } else if (focusMoving) {
            focusMoving = moving;
            focusUI.showFocusMoving(focusMoving);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean consume = true;

        switch (msg.what) {
            case MSG_CANCEL_FOCUS:
                LogUtils.log(3, TAG + "handleMessage MSG_CANCEL_FOCUS");
                // Not forced, so a pending capture survives the timer.
                cancelFocus(false);
                break;
            default:
                consume = false;
                break;
        }

        return consume;
    }

    @Override
    public boolean isHighLightEnabled() {
        return faceFocusActive;
    }

    @Override
    public boolean shouldShowFaceBoxes() {
        return !pointFocusActive;
    }

    public boolean isCapturePending() {
        return (focusState == STATE_CAPTURE_PENDING);
    }
}
