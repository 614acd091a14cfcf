/*
 * Wraps an Android Camera.Parameters handle for one selected camera and turns the app's integer
 * mode codes into the platform's parameter strings through a per-camera MParametersParser,
 * offering typed getters and setters. The constructor builds one parser per camera the platform
 * reports. setCameraParams selects the camera id, its parser and the handle, and must run before
 * any parser-backed call. Setters that change a value edit the shared handle in place and raise
 * cameraParamsChanged, and a preview-size change also raises previewParamsChanged. The flags
 * record pending changes until the matching setters lower them. Most getters return null, false, 0
 * or Integer.MIN_VALUE when no handle is held.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;
import android.os.Build;

import com.arcsoft.camera.engine.def.MArea;
import com.arcsoft.camera.engine.def.MParametersHelp;
import com.arcsoft.camera.engine.def.MParametersParser;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.util.List;

public class MParameters {
    private static final String TAG = MParameters.class.getSimpleName();
    /**
     * Bit masks read by setDirtyFlag; DIRTY_ALL sets both defined bits along with the other low 16
     * bits, which setDirtyFlag ignores.
     */
    public static final int DIRTY_NONE = 0x0000;
    public static final int DIRTY_CAMERA_PARAMS = 0x0001;
    public static final int DIRTY_PREVIEW_PARAMS = 0x0002;
    public static final int DIRTY_ALL = 0xFFFF;

    private int cameraId = 0;
    /**
     * setDirtyFlag couples this flag to cameraParamsChanged, but setPreviewParamsChanged sets it
     * alone.
     */
    private boolean previewParamsChanged;	// preview params update ?
    private boolean cameraParamsChanged;		// Camera's params  update ?
    private Camera.Parameters cameraParams = null;

    /**
     * One parser per camera id, indexed by the id given to setCameraParams; currentParser aliases
     * the selected entry and is null until that first call.
     */
    private MParametersParser[] parsers = null;
    private MParametersParser currentParser = null;

    public MParameters(){
        previewParamsChanged = false;
        cameraParamsChanged = false;
        parsers = null;
        currentParser = null;
        // Camera.getNumberOfCameras exists only from API level 9, so older platforms are treated
        // as having one camera and get a single parser.
        int m = 1;
        if(Build.VERSION.SDK_INT >= 9)
            m = Camera.getNumberOfCameras();
        parsers = new MParametersParser[m];
        for(int i = 0; i < m; i++)
            parsers[i] = new MParametersParser();
    }

    public void setCameraParams(Camera.Parameters param, int nCamId){
        LogUtils.logInfo(TAG, "setCameraParams param = " + param + " nCamId " + nCamId + " <----");
        cameraId = nCamId;
        // nCamId must lie within the parsers array, or this access throws
        // ArrayIndexOutOfBoundsException after cameraId has already been overwritten.
        currentParser = parsers[nCamId];
        // A newly set handle starts with no pending camera change; previewParamsChanged keeps its
        // earlier value.
        cameraParamsChanged = false;

        setParams(param, true);
        LogUtils.logInfo(TAG, "setCameraParams mCurParser = " + currentParser + " nCamId " + nCamId + " ---->");

    }

    /**
     * Writes the flattened key=value string to a text file named after the camera id; a null
     * handle writes nothing.
     */
    private void dumpParamsToFile(int nCamId, Camera.Parameters param)
    {
        if(param != null){
            MParametersHelp.writeTextFile(new String("/mnt/sdcard/camera_"+nCamId+".txt"), param.flatten());
        }
    }

    public void logParams(Camera.Parameters param){
        if(param != null)
            LogUtils.logInfo(TAG, "Hardware.Camera.Parameter: " + param.flatten());
    }

    /**
     * Only the reference is stored and no flag is raised, so the caller and this object share one
     * Camera.Parameters instance that the setters below edit in place.
     */
    public void setParams(Camera.Parameters param, boolean applyNow) {
        cameraParams = param;
    }

    /**
     * Flags are only raised here, never lowered. For example, 0x0002 sets previewParamsChanged,
     * and the last check then sets cameraParamsChanged too. Once previewParamsChanged is true,
     * even a DIRTY_NONE call raises cameraParamsChanged.
     */
    public void setDirtyFlag(int dirty) {
        if ((dirty & DIRTY_CAMERA_PARAMS) == DIRTY_CAMERA_PARAMS)
            cameraParamsChanged = true;
        if ((dirty & DIRTY_PREVIEW_PARAMS) == DIRTY_PREVIEW_PARAMS)
            previewParamsChanged = true;
        if (previewParamsChanged)
            cameraParamsChanged = true;
    }

    public boolean isCameraParamsChanged() {
        return cameraParamsChanged;
    }

    public void setCameraParamsChanged(boolean changed) {
        cameraParamsChanged = changed;
    }

    public boolean isPreviewParamsChanged() {
        return previewParamsChanged;
    }

    public void setPreviewParamsChanged(boolean changed) {
        previewParamsChanged = changed;
    }

    /**
     * @return the parameters' handle
     */
    public Camera.Parameters getCameraParams() {
        return cameraParams;
    }

    /**
     * This call and the size, profile and preferred-size queries after it pass the handle to the
     * parser without a null check. They need setCameraParams to have set currentParser, and what a
     * null handle yields depends on the parser.
     */
    public MSize[] getSupportedPreviewSizes() {
        return currentParser.getPreviewSizes(cameraParams);
    }

    public MSize[] getSupportedPictureSizes() {
        return currentParser.getPictureSizes(cameraParams);
    }

    public int[] getSupportedVideoProfile(){
        return currentParser.getVideoQualities(cameraParams, cameraId);
    }

    public int[] getSupportedQuickMotionVideoProfile(){

        return currentParser.getTimeLapseQualities(cameraParams, cameraId);
    }

    public MSize getPreferredPreviewSizeForVideo() {
        return currentParser.getPreferredPreviewSizeForVideo(cameraParams);
    }

    public MSize getPreviewSize() {
        return cameraParams == null ? null : MParametersHelp.convertSize(cameraParams.getPreviewSize());
    }

    /**
     * Returns false for a null size, no handle, or no current preview size. Otherwise it returns
     * true, whether or not the size actually changed.
     */
    public boolean setPreviewSize(MSize size) {
        if (size == null)
            return false;
        if (cameraParams == null)
            return false;
        Camera.Size now = cameraParams.getPreviewSize();
        if (now == null) {
            return false;
        }
        // Comparing first keeps the flags down when the size is already in effect; for example,
        // asking for 1280x720 while 1280x720 is set returns true and changes nothing.
        if (!size.isSize(now.width, now.height)) {
            cameraParams.setPreviewSize(size.width, size.height);
            previewParamsChanged = true;
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setPreviewSize mbPreviewParamsChanged from " + now.width + "x" + now.height + " to " + size);
        }
        return true;
    }

    public MSize getPictureSize() {
        return cameraParams == null ? null : MParametersHelp.convertSize(cameraParams.getPictureSize());
    }

    /**
     * No comparison with the current size is made, so every call with a size and a handle raises
     * cameraParamsChanged, and previewParamsChanged stays as it was.
     */
    public boolean setPictureSize(MSize size) {
        if (size != null && cameraParams != null) {
            cameraParams.setPictureSize(size.width, size.height);
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setPictureSize " + size.width + "x" + size.height);
            return true;
        } else
            return false;
    }
    public boolean setPictureSizeXY(int x, int y) {
        if (cameraParams != null) {
            // The first argument becomes the height and the second the width, so
            // setPictureSizeXY(1080, 1920) requests a 1920x1080 picture.
            cameraParams.setPictureSize(y,x);
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setPictureSize " + x + "x" + y);
            return true;
        } else
            return false;
    }
    /**
     * Integer.MIN_VALUE is the no-handle result here and in getMaxZoom, getZoom, getSceneMode,
     * getFocusMode and getFlashMode.
     */
    public int getJpegQuality() {
        return cameraParams == null ? Integer.MIN_VALUE : cameraParams.getJpegQuality();
    }

    public boolean setJpegQuality(int value) {
        if (cameraParams != null) {
            cameraParams.setJpegQuality(value);
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setJpegQuality " + value);
            return true;
        } else
            return false;
    }

    public MSize getJpegThumbnailSize() {
        return cameraParams == null ? null : MParametersHelp.convertSize(cameraParams.getJpegThumbnailSize());
    }

    public List<Integer> getSupportedPreviewFrameRates(){
        return cameraParams == null ? null : cameraParams.getSupportedPreviewFrameRates();
    }

    public boolean setPreviewFrameRate(int framerate){
        if (cameraParams != null) {
            cameraParams.setPreviewFrameRate(framerate);
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setPreviewFrameRate " + framerate);
            return true;
        } else
            return false;
    }

    /**
     * Below API level 14 no hint is written and no flag is raised, yet true is still returned
     * because a handle is held.
     */
    public boolean setRecordingHint(boolean value){
        if(cameraParams == null)
            return false;
        if(Build.VERSION.SDK_INT >= 14)
        {
            cameraParams.setRecordingHint(value);
            cameraParamsChanged = true;
        }
        return true;

    }
    public boolean isZoomSupported() {
        return cameraParams == null ? false : cameraParams.isZoomSupported();
    }

    public boolean isSmoothZoomSupported() {
        return cameraParams == null ? false : cameraParams.isSmoothZoomSupported();
    }

    public int getMaxZoom() {
        return cameraParams == null ? Integer.MIN_VALUE : cameraParams.getMaxZoom();
    }

    public int getZoom() {
        return cameraParams == null ? Integer.MIN_VALUE : cameraParams.getZoom();
    }

    public boolean setZoom(int value) {
        if (cameraParams != null) {
            cameraParams.setZoom(value);
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setZoom " + value);
            return true;
        } else
            return false;
    }

    /**
     * The value reaches the parser as a decimal string, e.g. 3 becomes "3"; the key it is stored
     * under is up to the parser.
     */
    public boolean setBrightness(int value) {
        String str;
        if (cameraParams != null) {
            str = Integer.toString(value);
            currentParser.setBrightness(cameraParams, str);
            cameraParamsChanged = true;
            LogUtils.logVerbose(TAG, "setBrightness " + str);
            return true;
        } else
            return false;
    }

    public int[] getSupportedColorEffects() {
        return cameraParams == null ? null : currentParser.getColorEffectValues(cameraParams);
    }

    /**
     * The parser maps the integer code to a platform effect name for this handle. A null name
     * means the code has no mapping, and then nothing is set and no flag is raised. The result
     * reports only whether a handle exists, so true does not prove the effect was applied. The
     * scene, white balance, flash, focus, ISO, auto exposure, zone AF and antibanding setters
     * follow the same pattern.
     */
    public boolean setColorEffect(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getColorEffectName(cameraParams, value);
            if (str != null) {
                cameraParams.setColorEffect(str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setColorEffect " + str);
            }
        }
        return cameraParams != null;
    }

    public int[] getSupportedSceneModes() {
        return cameraParams == null ? null : currentParser.getSceneModeValues(cameraParams);
    }

    public int getSceneMode() {

        // The handle's current scene-mode string is mapped back to its integer code by the parser.
        return cameraParams == null ? Integer.MIN_VALUE : currentParser.getSceneModeValue(
                cameraParams, cameraParams.getSceneMode());
    }

    public boolean setSceneMode(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getSceneModeName(cameraParams, value);
            if (str != null) {
                cameraParams.setSceneMode(str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setSceneMode " + str);
            }
        }
        return cameraParams != null;
    }

    public int[] getSupportedWhiteBalances() {
        return cameraParams == null ? null : currentParser.getWhiteBalanceValues(cameraParams);
    }

    public boolean setWhiteBalance(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getWhiteBalanceName(cameraParams, value);
            if (str != null) {
                cameraParams.setWhiteBalance(str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setWhiteBalance " + str);
            }
        }
        return cameraParams != null;
    }

    public int[] getSupportedFlashModes() {
        return cameraParams == null ? null : currentParser.getFlashModeValues(cameraParams);
    }

    public boolean setFlashMode(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getFlashModeName(cameraParams, value);
            if (str != null) {
                cameraParams.setFlashMode(str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setFlashMode " + str);
            }
        }
        return cameraParams != null;
    }

    public int[] getSupportedFocusModes() {
        return cameraParams == null ? null : currentParser.getFocusModeValues(cameraParams);
    }

    public int getFocusMode() {
        // The focus-mode string is translated back to its integer code; the flash getter below
        // works the same way.
        return cameraParams == null ? Integer.MIN_VALUE : currentParser.getFocusModeValue(
                cameraParams, cameraParams.getFocusMode());
    }

    public int getFlashMode() {
        return cameraParams == null ? Integer.MIN_VALUE : currentParser.getFlashModeValue(
                cameraParams, cameraParams.getFlashMode());
    }

    public boolean setFocusMode(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getFocusModeName(cameraParams, value);
            if (str != null) {
                cameraParams.setFocusMode(str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setFocusMode " + str);
            }
        }
        return cameraParams != null;
    }

    public boolean isFocusModeValid() {
        boolean valid = false;
        if ( cameraParams != null ) {
            int mode = currentParser.getFocusModeValue(cameraParams, cameraParams.getFocusMode());
            // an unknown mode and the modes 4 and 16 do not count as valid
            valid = (mode != Integer.MIN_VALUE
                    && mode != 4
                    && mode != 16);
        }
        return valid;
    }

    public int[] getSupportedISOs() {
        return cameraParams == null ? null : currentParser.getIsoModeValues(cameraParams);
    }
    public List<int[]> getSupportedFpsRange() {
        // Yields null both without a handle and below API level 9, where
        // getSupportedPreviewFpsRange does not exist; the two cases look the same to the caller.
        return cameraParams == null ? null :
                (Build.VERSION.SDK_INT >= 9 ? cameraParams.getSupportedPreviewFpsRange() : null);
    }

    public boolean setIso(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getIsoModeName(cameraParams, value);
            if (str != null) {
                currentParser.setIso(cameraParams, str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setISO " + str);
            }
        }
        return cameraParams != null;
    }

    public int getMinExposureCompensation() {
        // Without a handle, the exposure range collapses to 0..0 with a step of 0 instead of the
        // MIN_VALUE result used by other getters.
        return cameraParams == null ? 0 : cameraParams.getMinExposureCompensation();
    }

    public int getMaxExposureCompensation() {
        return cameraParams == null ? 0 : cameraParams.getMaxExposureCompensation();
    }

    public float getExposureCompensationStep() {
        return cameraParams == null ? 0 : cameraParams.getExposureCompensationStep();
    }

    /**
     * The value is passed through with no clamping to the min..max compensation range.
     */
    public boolean setExposureCompensation(int value) {
        if (cameraParams != null) {
            cameraParams.setExposureCompensation(value);
            cameraParamsChanged = true;
        }
        return cameraParams != null;
    }

    public int[] getSupportedAntiBandings() {
        return cameraParams == null ? null : currentParser.getAntibandingValues(cameraParams);
    }

    public int[] getSupportedAutoExposures() {
        return cameraParams == null ? null : currentParser.getAutoExposureValues(cameraParams);
    }

    public boolean setAutoExposure(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getAutoExposureName(cameraParams, value);
            if (str != null) {
                currentParser.setAutoExposure(cameraParams, str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setAutoExposure " + str);
            }
        }
        return cameraParams != null;
    }

    public int[] getSupportedSelectableZoneAFs() {
        return cameraParams == null ? null : currentParser.getSelectableZoneAFValues(cameraParams);
    }

    /**
     * Looks the code up in the parser's selectable-zone AF names and applies it with
     * setSelectableZoneAF, not through the auto-exposure path.
     */
    public boolean setAutoExposureMode(int value) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getSelectableZoneAFName(cameraParams, value);
            if (str != null) {
                currentParser.setSelectableZoneAF(cameraParams, str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setAutoExposure " + str);
            }
        }
        return cameraParams != null;
    }

    /**
     * Support is read from the handle's video-stabilization-supported key. Only the exact string
     * "true" allows the write, so a missing key or any other value leaves the setting alone and
     * raises no flag.
     */
    public boolean setVideoStabilization(boolean toggle) {
        if (cameraParams != null) {
            final String VSTAB_SUPPORTED = "video-stabilization-supported";
            final String VSTAB = "video-stabilization";
            boolean vstabSupported = "true".equals(cameraParams.get(VSTAB_SUPPORTED));
            if (vstabSupported) {
                String str = toggle ? "true" : "false";
                cameraParams.set(VSTAB, str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setVideoStabilization " + str);
            }
        }
        return cameraParams != null;
    }

    /**
     * Only keys the handle already holds are overwritten; a null from get means the key is absent,
     * and nothing is written. The result is true whenever a handle and key are given, even if
     * nothing changed.
     */
    public boolean setCustomInt(String key, int value) {
        if (cameraParams != null && key != null) {
            String str = cameraParams.get(key);
            if (str != null) {
                cameraParams.set(key, value);
                cameraParamsChanged = true;
            }
        }
        return cameraParams != null && key != null;
    }

    /**
     * Same rule as setCustomInt, with a null value also making the call a no-op that returns
     * false.
     */
    public boolean setCustomString(String key, String value) {
        if (cameraParams != null && key != null && value != null) {
            if (cameraParams.get(key) != null) {
                cameraParams.set(key, value);
                cameraParamsChanged = true;
            }
        }
        return cameraParams != null && key != null && value != null;
    }

    public int getMaxNumFocusAreas() {
        return cameraParams == null ? 0 : currentParser.getMaxFocusAreas(cameraParams);
    }

    /**
     * A device that reports no focus areas gets null, without asking the parser for areas.
     */
    public MArea[] getFocusAreas() {
        if (cameraParams == null || getMaxNumFocusAreas() <= 0)
            return null;
        return currentParser.getFocusAreas(cameraParams);
    }

    /**
     * Fails with false before touching anything when there is no handle or the device allows no
     * focus areas. A null or empty array clears the areas by passing null to the platform and
     * still counts as a change.
     */
    public boolean setFocusAreas(MArea areas[]) {
        if (cameraParams == null || getMaxNumFocusAreas() <= 0)
            return false;
        if (areas == null || areas.length == 0) {
            cameraParams.setFocusAreas(null);
            cameraParamsChanged = true;
            return true;
        }
        int maxAreas = getMaxNumFocusAreas();
        // Longer arrays are cut to their first maxAreas entries; for example, 5 areas with a limit
        // of 1 keep only areas[0], and the rest are dropped silently.
        if (areas.length > maxAreas) {
            MArea areaArray[] = new MArea[maxAreas];
            for (int k = 0; k < maxAreas; k++)
                areaArray[k] = areas[k];
            areas = areaArray;
        }
        currentParser.setFocusAreas(cameraParams, areas);
        cameraParamsChanged = true;
        return true;
    }

    public int getMaxNumMeteringAreas() {
        return cameraParams == null ? 0 : currentParser.getMaxMeteringAreas(cameraParams);
    }

    public MArea[] getMeteringAreas() {
        if (cameraParams != null && getMaxNumMeteringAreas() > 0)
            return currentParser.getMeteringAreas(cameraParams);
        else
            return null;
    }

    /**
     * Uses the same rules as setFocusAreas, with the separate metering-area limit: fail without a
     * handle or a positive limit, clear on null or empty, and truncate to the limit.
     */
    public boolean setMeteringAreas(MArea[] areas) {
        if (cameraParams == null || getMaxNumMeteringAreas() <= 0)
            return false;
        if (areas == null || areas.length == 0) {
            cameraParams.setMeteringAreas(null);
            cameraParamsChanged = true;
            return true;
        }
        int maxAreas = getMaxNumMeteringAreas();
        if (areas.length > maxAreas) {
            MArea areaArray[] = new MArea[maxAreas];
            for (int k = 0; k < maxAreas; k++)
                areaArray[k] = areas[k];
            areas = areaArray;
        }
        currentParser.setMeteringAreas(cameraParams, areas);
        cameraParamsChanged = true;
        return true;
    }

    /**
     * This method and the three after it pass the handle to the parser without a null check. The
     * two setters always return true and always raise cameraParamsChanged, whatever the parser
     * did.
     */
    public int getMaxSharpness() {
        return currentParser.getMaxSharpness(cameraParams);
    }

    public boolean setSharpness(int value) {
        currentParser.setSharpness(cameraParams, value);
        cameraParamsChanged = true;
        return true;
    }

    public int getMaxContrast() {
        return currentParser.getMaxContrast(cameraParams);
    }

    public boolean setContrast(int value) {
        currentParser.setContrast(cameraParams, value);
        cameraParamsChanged = true;
        return true;
    }

    /**
     * The flag is mapped through the parser's antibanding names, using the same null-name rule as
     * the other mode setters.
     */
    public boolean setAntiBanding(int flag) {
        String str;
        if (cameraParams != null) {
            str = currentParser.getAntibandingName(cameraParams, flag);
            if (str != null) {
                cameraParams.setAntibanding(str);
                cameraParamsChanged = true;
                LogUtils.logVerbose(TAG, "setAntiBanding " + str);
            }
        }
        return cameraParams != null;
    }

    /**
     * Ignores the event and its argument and always returns true.
     */
    public boolean handleEvent(int event, Object args) {
        return true;
    }
}
