/*
 * Wraps video recording for a camera engine behind an open, start, stop and release sequence,
 * sending each call either to the platform MediaRecorder or to an OEMRecorder according to the
 * type set by setType. Callers fill getProperties() before openRecorder. The native path unlocks
 * the engine's hardware camera for the recorder, configures it from those properties and a
 * CamcorderProfile, and reconnects the camera on release. Both paths report a finished recording
 * through the callback with the same message code and the callbackArg given at construction.
 */
package com.arcsoft.camera.engine;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;

import com.arcsoft.camera.engine.def.MRecorderProperties;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.FileDescriptor;
import java.io.IOException;

public class MRecorder {
    private static final String TAG = "MRecorder ";
    protected static final int TYPE_NATIVE = 0;
    protected static final int TYPE_OEM = 1;

    private int cameraId = 0;
    /**
     * Package-visible so the error and info listeners can forward to it; openRecorder returns -1
     * while it is null or has no hardware camera.
     */
    CameraEngine engine = null;
    private OEMRecorder oemRecorder = null;
    private MediaRecorder mediaRecorder = null;
    private MRecorderProperties properties = null;
    private IMRecorderCallback callback = null;
    private int callbackArg = 0;
    /**
     * Each public call dispatches on this afresh, so it must stay unchanged between open and
     * release.
     */
    private int recorderType = TYPE_NATIVE;

    /**
     * True only between a successful native start and the next stop or release; it blocks a second
     * start and makes a stop while idle return -1.
     */
    private boolean recording = false;
    private MediaRecorder.OnErrorListener errorListener = new MRecorderErrorListener(this);
    private MediaRecorder.OnInfoListener infoListener = new MRecorderInfoListener(this);
    /**
     * Set by a successful OEM start and cleared on open and release; releaseArcRecorder sends the
     * finished-recording message only while it is set.
     */
    boolean videoReady = false;

    public MRecorder(int cameraId, CameraEngine engine, IMRecorderCallback callback, int arg) {
        this.cameraId = cameraId;
        this.engine = engine;
        this.properties = new MRecorderProperties();
        this.callback = callback;
        this.callbackArg = arg;
    }

    /**
     * Tears down whichever recorders exist, whatever the current type; releasing the native one
     * also reconnects the engine's camera.
     */
    public void release() {
        if (mediaRecorder != null) {
            releaseNativeRecorder();
        }
        if (oemRecorder != null) {
            releaseArcRecorder();
        }
    }

    public MRecorderProperties getProperties() {
        return properties;
    }

    protected void setType(int type) {
        this.recorderType = type;
    }

    /**
     * The OEM path receives only the file name, so a call that gives only a descriptor hands it
     * null.
     */
    public int openRecorder(String fileName, FileDescriptor fd) {
        if (fileName == null && fd == null)
            return -1;
        if (engine == null || engine.getHardwareCamera() == null)
            return -1;
        return (recorderType == TYPE_NATIVE) ?
                openNativeRecorder(fileName, fd) : openArcRecorder(fileName);
    }

    public int releaseRecorder() {
        return (recorderType == TYPE_NATIVE) ?
                releaseNativeRecorder() : releaseArcRecorder();
    }

    public int startRecorder() {
        return (recorderType == TYPE_NATIVE) ? startNativeRecorder() : startArcRecorder();
    }

    public int stopRecorder() {
        return (recorderType == TYPE_NATIVE) ? stopNativeRecorder() : stopArcRecorder();
    }

    //native recorder
    private int openNativeRecorder(String fileName, FileDescriptor fd) {
        // Reusing an existing recorder after reset returns it to its initial state; any failure
        // below leaves the recorder released and null, so the next open builds a new one.
        LogUtils.logVerbose(TAG, "openNativeRecorder <----");
        int res = -1;
        if (mediaRecorder == null) {
            LogUtils.logVerbose(TAG, "openNativeRecord: new MediaRecorder");
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }
        if (setNativeRecorderProperties(properties) != 0) {
            LogUtils.logError(TAG, "mNativeRecorder setProperties failed");
        } else {
            // A file name wins over the descriptor when both are given; the output is set after
            // setProfile has chosen the format and before prepare.
            if (fileName != null) {
                mediaRecorder.setOutputFile(fileName);
            } else {
                mediaRecorder.setOutputFile(fd);
            }
            res = prepareNativeRecorder();
        }
        // If prepare failed, prepareNativeRecorder has already released the recorder, and this
        // call then finds it null and does nothing.
        if (res != 0) {
            releaseNativeRecorder();
        }
        LogUtils.logVerbose(TAG, "openNativeRecorder res=" + res + "---->");
        return res;
    }

    private int startNativeRecorder() {
        int res = -1;
        LogUtils.logVerbose(TAG, "startNativeRecorder <----");
        if (mediaRecorder != null) {
            if (recording) {
                LogUtils.logError(TAG, "startNativeRecorder already recording");
            } else {
                // After a failed start the listeners are detached and the recorder released, so
                // open must be called again before retrying.
                try {
                    mediaRecorder.setOnErrorListener(errorListener);
                    mediaRecorder.setOnInfoListener(infoListener);
                    mediaRecorder.start();
                } catch (RuntimeException e) {
                    LogUtils.logError(TAG, "Could not start media recorder. ");
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setOnInfoListener(null);
                    releaseNativeRecorder();
                    return res;
                }
                recording = true;
                res = 0;
                LogUtils.logVerbose(TAG, "startNativeRecorder ---->");
            }
        }
        return res;
    }

    private int stopNativeRecorder() {
        int res = -1;
        LogUtils.logVerbose(TAG, "stopNativeRecorder <----");
        if (mediaRecorder != null && recording) {
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.stop();
                res = 0;
            } catch (RuntimeException e) {
                LogUtils.logError(TAG, "stop fail: " + e.getMessage());
            }
            // The flag is cleared and the finished message sent even when stop threw, in which
            // case the method still returns -1.
            recording = false;
            if (callback != null) {
                LogUtils.logVerbose(TAG, "stopNativeRecorder send video ready msg");
                callback.onMessage(117833812, null, callbackArg);
            }
            LogUtils.logVerbose(TAG, "stopNativeRecorder ---->");
        }
        return res;
    }

    private int setNativeRecorderProperties(MRecorderProperties p) {
        int res = -1;
        if (p == null) {
            return res;
        }
        // Without a preview surface nothing is configured and openNativeRecorder fails with -1.
        if (p.previewSurface == null) {
            LogUtils.logError(TAG, "setNativeRecorderProperties invalid properties.");
        } else {
            // The profile comes from the engine's current camera and p.quality; its video frame
            // rate is copied into the properties and applied to the preview before the camera is
            // handed over.
            int cameraIndex = engine.getCurrentCameraId();
            MParameters pm = engine.getMParameters();
            CamcorderProfile profile = CamcorderProfile.get(cameraIndex, p.quality);

            p.frameRate = profile.videoFrameRate;
            pm.setPreviewFrameRate(profile.videoFrameRate);
            engine.setParameters(pm);

            // MediaRecorder.setCamera needs the camera unlocked; releaseNativeRecorder later calls
            // reconnect to take it back.
            engine.getHardwareCamera().unlock();
            mediaRecorder.setCamera(engine.getHardwareCamera());
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            LogUtils.logVerbose(TAG, "SupportAudio = " + p.supportAudio);
            // audio is recorded only when no time-lapse interval is set
            if (this.properties.timeLapseInterval == 0) {
                mediaRecorder.setAudioSource(getAudioSource());
            }
            // Both sources are set before setProfile, which applies the output format and encoders
            // from the profile.
            mediaRecorder.setProfile(profile);

            try {
                // A limit of 0 or less is left unset; a RuntimeException from these setters skips
                // the rest of the block without failing the open.
                if (p.maxDuration > 0) {
                    mediaRecorder.setMaxDuration(p.maxDuration);
                }
                if (p.previewSurface != null) {
                    mediaRecorder.setPreviewDisplay(p.previewSurface);
                }
                if (p.maxFileSize > 0) {
                    mediaRecorder.setMaxFileSize(p.maxFileSize);
                }
            } catch (RuntimeException e) {
            }
            mediaRecorder.setOrientationHint(p.orientationHint);
            if (this.properties.timeLapseInterval != 0) {
                // The capture rate is in frames per second, so an interval of 2000 gives 1000 /
                // 2000 = 0.5, one frame every two seconds.
                mediaRecorder.setCaptureRate((double) 1000 / this.properties.timeLapseInterval);
            }
            res = 0;
        }

        return res;
    }

    private int prepareNativeRecorder() {
        int res = -1;
        try {
            // Only IOException is caught here; it releases the recorder and the method returns -1.
            mediaRecorder.prepare();
            res = 0;
        } catch (IOException e) {
            LogUtils.logError(TAG, "NativeRecorder prepare failed ");
            releaseNativeRecorder();
            res = -1;
        }
        return res;
    }

    private int releaseNativeRecorder() {
        LogUtils.logVerbose(TAG, "releaseNativeRecorder <----");
        int res = -1;
        // Returns 0 only when a recorder existed; reconnect gives the camera back to the engine
        // after the recorder held it.
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // You can reuse the object by going back to setAudioSource() step
            mediaRecorder.release(); // Now the object cannot be reused
            mediaRecorder = null;
            recording = false;

            if (engine != null && engine.getHardwareCamera() != null) {
                try {
                    engine.getHardwareCamera().reconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            res = 0;
        }
        LogUtils.logVerbose(TAG, "releaseNativeRecorder res= " + res + " ---->");
        return res;
    }

    //arc recorder
    private int openArcRecorder(String fileName) {
        LogUtils.logVerbose(TAG, "openArcRecord <----");
        int res = -1;
        if (oemRecorder == null) {
            oemRecorder = new OEMRecorder(cameraId);
        } else {
            oemRecorder.reset();
        }
        // Cleared so that a message from an earlier recording is not sent when this one is
        // released.
        videoReady = false;

        if (oemRecorder.setProperties(properties) != 0) {
            LogUtils.logError(TAG, "mArcRecorder setProperties failed");
        } else if (oemRecorder.openRecord(fileName) != 0) {
            LogUtils.logError(TAG, "mArcRecorder openRecord failed");
        } else {
            res = 0;
        }
        // On any failure the OEM recorder is released and dropped, so the next open creates it
        // anew.
        if (res != 0 && oemRecorder != null) {
            oemRecorder.release();
            oemRecorder = null;
        }
        LogUtils.logVerbose(TAG, "openArcRecord res= " + res + " ---->");
        return res;
    }

    private int releaseArcRecorder() {
        int res = -1;
        if (oemRecorder != null) {
            // A nonzero close sends no message, even after a successful start.
            res = oemRecorder.closeRecord();
            oemRecorder.release();
            oemRecorder = null;
        }
        if (videoReady && res == 0 && callback != null) {
            LogUtils.logVerbose(TAG, "releaseArcRecorder send video ready msg");
            callback.onMessage(117833812, null, callbackArg);
        }
        videoReady = false;
        return res;
    }

    private int startArcRecorder() {
        int res = -1;
        if (oemRecorder != null) {
            res = oemRecorder.startRecord();
            // A failed start releases and drops the OEM recorder and leaves videoReady unset.
            if (res != 0) {
                oemRecorder.release();
                oemRecorder = null;
            }
        }

        if (res == 0) {
            videoReady = true;
        }
        return res;
    }

    private int stopArcRecorder() {
        int res = -1;
        if (oemRecorder != null) {
            res = oemRecorder.stopRecord();
            // A failed stop drops the OEM recorder, so a later releaseArcRecorder returns -1 and
            // sends no message.
            if (res != 0) {
                oemRecorder.release();
                oemRecorder = null;
            }
        }
        return res;
    }

    private int getAudioSource() {
        int devAudioSource = MediaRecorder.AudioSource.MIC;
        // For example, SDK 8 and SDK 12 use MIC, while SDK 9 and later versions other than 12 use
        // source 5.
        if (Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT != 12) {
            devAudioSource = 5; // MediaRecorder.AudioSource.CAMCORDER
        }
        return devAudioSource;
    }

    public interface IMRecorderCallback {
        public int onMessage(int msg, Object result, int arg);
    }
}
