/*
 * Wraps the camera engine's parameter and autofocus calls. applyFocus writes a focus mode and
 * focus/metering areas, then re-reads mode, scene mode and focus validity into cached fields,
 * which isContinuousMode, isDefaultContinuous and isFocusSupported report. startFocus applies the
 * areas before calling autoFocus, whose result arrives on the callback passed to the constructor.
 * With no engine, no engine call is made and the queries report the cached defaults.
 */
package com.arcsoft.camera.focusmgr;

import android.graphics.Rect;
import android.os.Build;

import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MArea;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

public class FocusImp {
    // various definitions
    private static final String TAG = "FocusImp ";

    // data members
    private CameraEngine engine = null;
    private CameraEngine.AutoFocusCallback focusCallback = null;
    private CameraEngine.AutoFocusMoveCallback focusMoveCallback = null;
    /**
     * Cached from the engine by refreshParameters; the checks below treat 32 as continuous mode.
     */
    private int focusMode = 0;
    private int sceneMode = 0;
    private boolean focusSupported = true;
    /**
     * Single-element arrays reused on every call; setFocusArea rewrites the element in place.
     */
    private MArea[] focusAreas = {new MArea(new Rect(), 0)};
    private MArea[] meteringAreas = {new MArea(new Rect(), 0)};

    // constructor & initializers
    FocusImp(CameraEngine e, CameraEngine.AutoFocusCallback focusCallback,
             CameraEngine.AutoFocusMoveCallback focusMoveCallback) {
        engine = e;
        this.focusCallback = focusCallback;
        this.focusMoveCallback = focusMoveCallback;

        // The move callback is registered only on API 16 and later.
        if (engine != null && Build.VERSION.SDK_INT >= 16) {
            engine.setAutoFocusMoveCallback(this.focusMoveCallback);
        }
    }

    // interface methods
    boolean cancelFocus() {
        if (engine != null) {
            engine.cancelAutoFocus();
        }
        return true;
    }

    boolean startFocus(Rect focusRect, Integer newFocusMode) {
        boolean result = false;

        // The mode and areas are applied even when focus is unsupported; only the autoFocus call
        // is skipped then.
        applyFocus(newFocusMode, focusRect, true);

        while (true) {
            if (engine == null || !focusSupported) {
                break;
            }

            // An engine return of 0 counts as a started focus.
            result = (engine.autoFocus(focusCallback) == 0);
            break;
        }

        LogUtils.log(3, TAG + "startFocus res: " + result);
        return result;
    }

    boolean isContinuousMode() {
        return focusMode == 32;
    }

    boolean isDefaultContinuous() {
        // Continuous mode counts as the default only when scene mode is 0.
        return sceneMode == 0
                && focusMode == 32;
    }

    boolean isFocusSupported() {
        return focusSupported;
    }

    boolean applyFocus(Integer newFocusMode, Rect focusRect, boolean updateAreas) {
        while (true) {
            if (engine == null) {
                break;
            }

            MParameters params = engine.getMParameters();
            // A null mode leaves the current focus mode unchanged.
            if (newFocusMode != null) {
                params.setFocusMode(newFocusMode);
            }
            if (updateAreas) {
                if (focusRect == null) {
                    params.setFocusAreas((MArea[]) null);
                    params.setMeteringAreas((MArea[]) null);
                } else {
                    float weight = 1.0f;
                    setFocusArea(focusRect, weight, focusAreas[0]);
                    params.setFocusAreas(focusAreas);
                    // Metering uses the focus rect scaled by 1.5 and focus uses it at 1.0.
                    weight = 1.5f;
                    setFocusArea(focusRect, weight, meteringAreas[0]);
                    params.setMeteringAreas(meteringAreas);
                }
            }
            engine.setParameters(params);
            // Re-read so the cached mode reflects what the engine holds after the write.
            refreshParameters();
            break;
        }
        LogUtils.log(3, TAG + "setFocusMode " + newFocusMode);
        // Returns true on every path, including when there is no engine.
        return true;
    }

    void refreshParameters() {
        if (engine != null) {
            MParameters params = engine.getMParameters();
            if (params != null) {
                focusMode = params.getFocusMode();
                sceneMode = params.getSceneMode();
                focusSupported = params.isFocusModeValid();
            }
        }
    }

    // private methods
    private void setFocusArea(Rect rect, float scale, MArea area) {
        if (rect == null || area == null || area.rect == null) {
            return;
        }

        area.rect.set(rect);
        // An empty input rect clears the area.
        if (area.rect.isEmpty()) {
            area.clear();
        } else {

            // Mapping happens only on API 14 and later; below that the area keeps the raw rect.
            if (Build.VERSION.SDK_INT >= 14) {
                MAreaMatrix matrix = engine.getMAreaMatix();
                // The matrix is sized to the current preview and maps the rect in place, scaled by
                // scale.
                matrix.setSize(UIGlobalDef.previewSize.width, UIGlobalDef.previewSize.height);
                matrix.mapRectScaled(area.rect, scale);
                // Weight is fixed at 1 whatever the scale; scale changes only the mapped size.
                area.weight = 1;
            }
        }
    }
}
