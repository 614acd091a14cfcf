/*
 * Wraps the legacy android.hardware.Camera device in one engine that opens and closes it, runs
 * preview, autofocus, capture, zoom and face detection, and tracks progress in a bit-packed state
 * word. Device and recorder events come in through changedStateByEvent, onError and onInfo. These
 * post messages to an EventHandler bound to the constructing thread's looper, and handleEvent then
 * updates state and calls the caller's callbacks on that thread. The code expects this order:
 * initCameraInfo, then create, then open, a mode switch, and startPreview before autoFocus or
 * startCapture. suspend and resume close and reopen the device while keeping the mode bits and the
 * held MParameters, and a lock with a condition lets close wait for outstanding capture data.
 */
package com.arcsoft.camera.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.arcsoft.camera.engine.def.FacialAdaptor;
import com.arcsoft.camera.engine.def.MAreaMatrix;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraEngine
{
    private final static String LOG_TAG = "CameraEngine ";
    public final static int CAMERA_ID_DEFAULT = 0;
    private final static String CLASS_NAME = CameraEngine.class.getSimpleName();
    /**
     * Upper bound on how long close waits for capture data before releasing the device anyway,
     * measured from captureStartTime rather than from when close begins waiting.
     */
    private static final int CAPTURE_TIMEOUT_MS = 10000;
    /**
     * Length of one awaitNanos slice, 100,000,000 ns or 100 ms; close re-checks the arrival flag
     * and the elapsed time after each slice.
     */
    private static final int NANOS_PER_100MS = 100000000;
    /**
     * When true, changedStateByEvent posts events to eventHandler instead of calling handleEvent
     * inline; nothing in this class changes it.
     */
    private static boolean USE_HANDLER = true;
    
    /**
     * class managing what mode current camera is in
     * 
     */
    public enum MODE
    {
        /**
         * CAMCORDER and ARCCAMCORDER both set the 0x08000000 state bit and differ only in the type
         * handed to the recorder; CAMERA sets 0x01000000; switchMode rejects UNKNOWN.
         */
        UNKNOWN, CAMERA, CAMCORDER, ARCCAMCORDER
    }
    
    /**
     * Implement this interface when using {@link CameraEngine#setNotifyCallback(NotifyCallback, int)}
     * 
     */
    public interface NotifyCallback
    {
        /**
         * called when observer receives notification
         * 
         * @param msgType
         *            message type
         * @param extra
         *            object instance needed to process message
         * @param userId
         *            user data passed to setNotifyCallback
         */
        public void onNotify(int msgType, Object extra, int userId);
    }
    
    /**
     * Implement this interface when using {@link CameraEngine#setPreviewCallback(boolean, PreviewCallback)}
     * 
     */
    public interface PreviewCallback
    {
        void onPreviewFrame(byte[] data, int width, int height, Camera camera);
    }
    
    /**
     * this interface is used with {@link CameraEngine#setAutoFocusMoveCallback(AutoFocusMoveCallback)}
     * 
     */
    public interface AutoFocusMoveCallback
    {
        /**
         * Callback for autofocus moving events.
         * 
         * @param start
         *            True if focus starts to move, false if focus stops to move
         */
        void onAutoFocusMoving(boolean start);
    }
    
    /**
     * this interface is used with {@link CameraEngine#setFaceDetectionCallback(FaceDetectionCallback)}
     * 
     */
    public interface FaceDetectionCallback
    {
        public void onFaceDetected(MFaceResult result);
    }
    
    public interface PictureCallback
    {
        public void onPictureTaken(byte[] data);
    }
    
    public interface PostViewCallback
    {
        public void onPostView(Object data);
    }
    
    public interface ShutterCallback
    {
        public void onShutter();
    }
    
    /**
     * this interface is used with {@link CameraEngine#autoFocus(AutoFocusCallback)}
     * 
     */
    public interface AutoFocusCallback
    {
        public void onAutoFocus(boolean success);
    }
    
    public interface OnZoomChangeListener
    {
        void onZoomChanged(int zoomValue, boolean stopped);
    }

    /**
     * onOpenError is called when Camera.open yields no device; onCloseError is called from
     * startPreview when the device's startPreview throws, and close never calls it.
     */
    public interface OnCameraOpenError
    {
    	void onOpenError();
    	void onCloseError();
    }

    private OnCameraOpenError openErrorListener;

    /**
     * Flag passed to create; nonzero means a recorder was built, and destroy resets it to 0.
     */
    private int cameraType = 0;

    /**
     * Filled by initCameraInfo and indexed directly by camera id; null until then.
     */
    private MCameraInfo[] cameraInfos;

    /**
     * Stays -1 until initCameraInfo runs, so before that getCameraInfo rejects every id.
     */
    private int numOfCameras = -1;
    /**
     * Stays -1 until the first open; open compares the requested id against it to decide whether
     * to drop the previous camera's low state bits.
     */
    private int currentCameraId = -1;
    private NotifyCallback notifyCallback = null;
    
    OnZoomChangeListener zoomChangeListener = null;
    /**
     * userData from setNotifyCallback, handed back unchanged as userId on every onNotify call.
     */
    private int notifyCallbackExtra = 0;
    ShutterCallback shutterCallback = null;
    private PictureCallback jpegPictureCallback = null;
    private PictureCallback rawPictureCallback = null;
    private PostViewCallback postViewCallback = null;
    AutoFocusCallback autoFocusCallback = null;
    private AutoFocusMoveCallback autoFocusMoveCallback = null;
    private FaceDetectionCallback faceDetectionCallback = null;

    /**
     * Null only when no looper was found or handler use is off; changedStateByEvent then posts
     * nothing.
     */
    private EventHandler eventHandler = null;
    
    Camera cameraDevice = null;
    /**
     * Cached copy of the device parameters. setParameters pushes it to the device and reloads it,
     * and suspend snapshots the device into it before closing.
     */
    private MParameters parameters = new MParameters();
    /**
     * Shared with facialAdaptor; onOpenCamera sets its mirror flag from the camera facing, and
     * setDisplayOrientation sets its orientation.
     */
    private MAreaMatrix areaMatrix = new MAreaMatrix();
    private FacialAdaptor facialAdaptor = null;
    private MRecorder recorder = null;

    private MODE currentMode = MODE.UNKNOWN;

    /**
     * Bit-packed state. Low bits: 0x1 set by open, 0x2 set by stopPreview and resume, 0x4 preview
     * running, 0x8 capturing, 0x80 set by close, 0x1000 set by autoFocus. 0x01000000 marks camera
     * mode and 0x08000000 camcorder mode. Masking with 0xfff0000 keeps the mode bits and drops the
     * low ones, e.g. 0x01001004 & 0xfff0000 = 0x01000000.
     */
    int state = 0x0;
    /**
     * Both flags are changed under lock. startCapture clears captureDataArrived and the
     * capture-data event sets it; waitingForCapture is true only while close is blocked on
     * captureCondition.
     */
    private volatile boolean waitingForCapture = false;
    private volatile boolean captureDataArrived = false;
    private final Lock lock = new ReentrantLock();
    private final Condition captureCondition = lock.newCondition();
    /**
     * Wall-clock time of the last takePicture call; close measures its 10 s limit from here.
     */
    private long captureStartTime = 0;
    
    /**
     * Result of the last open attempt; it starts true, so isOpened reports true before any open.
     */
    private boolean openSuccess = true;

    private boolean enabledFlag = true;
    
    /**
     * When true, create returns before building a recorder, so the engine runs without one.
     */
    private boolean debugNoSensor = false; //debug UI after remove sensor interface
    
    /**
     * Each internal device callback is built once around this engine and reused for every
     * takePicture, autoFocus and zoom-listener registration; the user callbacks are stored in
     * separate fields.
     */
    private final Camera.ShutterCallback internalShutterCallback = new EngineShutterCallback(this);
    private final Camera.PictureCallback internalPictureCallback = new EnginePictureCallback(this);
    private final Camera.AutoFocusCallback internalAutoFocusCallback = new EngineAutoFocusCallback(this);
    private final Camera.OnZoomChangeListener internalZoomListener = new EngineZoomChangeListener(this);

    private boolean pendingFlag = false;
    private Bitmap rotatedBitmap = null;
    /**
     * Read by getRotatedPreviewBitmap as one NV21 frame at the preview size reported by
     * previewCamera, so the two must describe the same frame.
     */
    byte[] previewData;
    
    Camera previewCamera = null;
    /**
     * Remembered wish for the device preview callback; only setPreviewCallback writes it, and
     * startPreview and onOpenCamera replay it.
     */
    private boolean previewCallbackEnabled = false;
    PreviewCallback userPreviewCallback = null; 
    /**
     * While non-null, setPreviewCallback keeps the device callback on even when the user callback
     * is being disabled.
     */
    PreviewCallback registeredPreviewCallback = null; 
    private Camera.PreviewCallback internalPreviewCallback = new EnginePreviewCallback(this);
    /**
     * Size the callback buffers were last registered for; 0 by 0 means none are registered, which
     * forces the next enable to register again.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;

    /**
     * faceDetecting reflects what the adaptor is currently doing; faceDetectionEnabled is the
     * caller's remembered wish, which startPreview applies again.
     */
    private boolean faceDetecting = false;
    private boolean faceDetectionEnabled = false;

    public CameraEngine()
    {
        // Binds eventHandler to the calling thread's looper if it has one, otherwise to the main
        // looper, so every dispatched callback runs on that thread; construct the engine on the
        // thread that should receive callbacks.
        if (USE_HANDLER)
        {
            Looper looper;
            if ((looper = Looper.myLooper()) != null)
            {
                eventHandler = new EventHandler(this, looper);
            }
            else if ((looper = Looper.getMainLooper()) != null)
            {
                eventHandler = new EventHandler(this, looper);
            }
            else
            {
                eventHandler = null;
            }
        }

        EngineFacialCallback facialCallback = new EngineFacialCallback(this);
        // The adaptor gets the same areaMatrix, so face coordinates follow the mirror and
        // orientation later set on it.
        facialAdaptor = new FacialAdaptor(areaMatrix, facialCallback);
    }
    
    /**
     * Sets the listener notified when the camera fails to open or to start preview
     * @param l
     */
    public void setOnCameraOpenError(OnCameraOpenError l)
    {
    	openErrorListener = l;
    }
    
    /**
     * Returns the camera parameters held by this engine
     * @return
     */
    public MParameters getMParameters()
    {
    	return parameters;
    }

    /**
     * Returns object that has this camera's {@link MAreaMatrix}
     * @return
     */
    public MAreaMatrix getMAreaMatix()
    {
    	return areaMatrix;
    }

    /**
     * Dispatches one event by id, on eventHandler's thread or inline; it always returns 0 and
     * ignores arg2.
     */
    private int handleEvent(int what, Object obj, int arg2)
    {
        switch (what)
        {
        case 117833809: // raw picture data ready
        	if (rawPictureCallback != null)
                rawPictureCallback.onPictureTaken((byte[]) obj);

            break;

        case 117833810: // jpeg picture data ready
        	LogUtils.logVerbose(LOG_TAG, "handleEvent MSG_CAPTURE_JPG_DATA_READY <---");
        	if (jpegPictureCallback != null)
        		jpegPictureCallback.onPictureTaken((byte[]) obj);

            // A finished camera-mode capture moves to the stopped-preview state: 0x1000008 becomes
            // (0x1000008 & 0xfff0000) | 0x1000002 = 0x1000002, so startPreview must run before
            // startCapture accepts another shot. The next mask clears the capture bit in any other
            // state.
            if (state == 0x1000008) 
                state = (state & 0xfff0000) | 0x1000002;
            state &= ~8;
            
            LogUtils.logVerbose(LOG_TAG, "handleEvent MSG_CAPTURE_JPG_DATA_READY state = " + state + " --->");
            break;

        case 117833812: // notification without payload
        	if (notifyCallback != null)
                notifyCallback.onNotify(what, null, notifyCallbackExtra);

            break;

        case 117833813: // post view ready
        	postViewCallback.onPostView(null);
            break;

        case 117833984: // face detection result
            if (faceDetectionCallback != null)
            	faceDetectionCallback.onFaceDetected((MFaceResult) obj);

            break;

        // Every other id, including the recorder error and info ids posted by onError and onInfo,
        // goes to notifyCallback; obj must be an Integer or null, or the cast throws
        // ClassCastException.
        default:
            if (notifyCallback != null)
            	notifyCallback.onNotify(what, (Integer) obj, notifyCallbackExtra);

            break;
        }

        return 0;
    }

    /**
     * init camera info, and stored in cameraInfos
     * 
     * @param isPortrait
     *            whether current design is portrait
     * @return 0
     */
    public int initCameraInfo(boolean isPortrait)
    {
        LogUtils.logVerbose(LOG_TAG, "initCameraInfo" + " <----");
        
        // Before API 9 there is no per-camera query, so one entry is synthesized with facing 0 and
        // orientation 0 for portrait or 90 otherwise.
        if (Build.VERSION.SDK_INT >= 9)
            numOfCameras = Camera.getNumberOfCameras();
        else
            numOfCameras = 1;
        
        // Rebuilds the array on every call so ids index it directly.
        cameraInfos = new MCameraInfo[numOfCameras];
        for (int i = 0; i < numOfCameras; i++)
        {
        	cameraInfos[i] = new MCameraInfo();
            if (Build.VERSION.SDK_INT >= 9)
            {
            	Camera.CameraInfo android2_3_info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, android2_3_info);
                cameraInfos[i].facing = android2_3_info.facing;
                cameraInfos[i].orientation = android2_3_info.orientation;
            }
            else
            {
                cameraInfos[i].facing = 0;
                if (isPortrait)
                    cameraInfos[i].orientation = 0;
                else 
                    cameraInfos[i].orientation = 90;
            }
        }
        
        LogUtils.logVerbose(LOG_TAG, "initCameraInfo" + " ---->");
        return 0;
    }

    /**
     * create camcorder instance according to flag specified
     * 
     * @param flag
     * @return 0
     */
    public int create(int flag)
    {
        LogUtils.logVerbose(LOG_TAG, "create <----");
        // A flag of 0 builds no recorder; switchMode into either camcorder mode calls
        // recorder.setType, so it needs a nonzero flag here first.
        cameraType = flag;
        if (cameraType != 0)
        {
        	if (debugNoSensor)
        	{
        		LogUtils.logVerbose(LOG_TAG, "create only for debug not launch camera sensor, for UI debug ---->");
        		return 0;
        	}
        	EngineRecorderCallback recorderCallback = new EngineRecorderCallback(this);
            recorder = new MRecorder(cameraType, this, recorderCallback, 0);
        }
        
        LogUtils.logVerbose(LOG_TAG, "create" + " ---->");
        return 0;
    }

    /**
     * The capture-data id additionally wakes a close blocked in its capture wait. After that,
     * every id is forwarded to handleEvent, normally by posting a message with arg2 carried as
     * arg1, so this returns 0 at once. With handler use off, handleEvent runs inline and its
     * result is returned.
     */
    public int changedStateByEvent(int msg, Object obj, int arg2)
    {
        // capture data arrived: wake up a pending close()
        if (msg == 117833811)
        {
            // Setting the flag under the lock means a close that has not yet begun waiting sees it
            // in its loop condition and does not block at all.
            lock.lock();
            captureDataArrived = true;
            if (waitingForCapture)
            {
            	LogUtils.logInfo(LOG_TAG,"changedStateByEnvent MSG_CAPTURE_DATA_ARRIVE set signal");
                captureCondition.signal();
            }
            lock.unlock();
        }

        int ret = 0;
        if (USE_HANDLER)
        {
            if (eventHandler != null)
            {
                Message m = eventHandler.obtainMessage(msg, arg2, 0, obj);
                eventHandler.sendMessage(m);
            }
        }
        else
        {
            ret = handleEvent(msg, obj, arg2);
        }
        return ret;
    }

    /**
     * release recorder
     */
    public void destroy()
    {
        LogUtils.logVerbose(LOG_TAG, "destroy <----");
        // Releases only the recorder; the camera device is released by close.
        if (recorder != null)
        {
            recorder.release();
            recorder = null;
        }

        cameraType = 0;

        LogUtils.logVerbose(LOG_TAG, "destroy ---->");
    }

    public int getNumOfCameras()
    {
        return numOfCameras;
    }

    public int getCurrentCameraId()
    {
        return currentCameraId;
    }

    public Camera getHardwareCamera()
    {
        return cameraDevice;
    }

    public MRecorder getRecorder()
    {
        return recorder;
    }

    public MCameraInfo getCameraInfo(int id)
    {
        MCameraInfo cameraInfo;
        // Returns null for ids outside 0 to numOfCameras-1, which covers every id before
        // initCameraInfo because numOfCameras starts at -1.
        if (id >= getNumOfCameras() || id < 0)
        {
            LogUtils.logVerbose(LOG_TAG, "!!! Invalid camera id.");
            cameraInfo = null;
        }
        else
        {
            cameraInfo = cameraInfos[id];
        }
        return cameraInfo;
    }

    public int switchMode(MODE mode)
    {
        LogUtils.logVerbose(LOG_TAG, "SwitchMode mState= " + state + " mode= " + mode
                + " curmode= " + currentMode + " <-----");
        int ret = 0;
        // Returns 1 only for UNKNOWN; asking for the current mode changes nothing and returns 0.
        if (mode == MODE.UNKNOWN)
        {
            ret = 1;
            LogUtils.logError(LOG_TAG, "switchMode unknown mode.");
        }
        else if (currentMode != mode)
        {
            if (mode == MODE.CAMCORDER)
            {
                // Replaces only the mode bits. (state & 0xffffff) keeps the low bits, so
                // 0x01000004 becomes 0x08000004 and preview stays marked running.
                state = (state & 0xffffff) | 0x08000000;
                recorder.setType(0);
            }
            else if (mode == MODE.ARCCAMCORDER)
            {
                state = (state & 0xffffff) | 0x08000000;
                recorder.setType(1);
            }
            else
                state = (state & 0xffffff) | 0x01000000;

            currentMode = mode;
            // camera-mode is 1 only for CAMCORDER; CAMERA and ARCCAMCORDER write 0. setParameters
            // pushes it at once if a device is open.
            parameters.setCustomInt("camera-mode",
                    currentMode == MODE.CAMCORDER ? 1 : 0);
            setParameters(parameters);
            LogUtils.logVerbose(LOG_TAG, "SwitchMode" + " " + state + " -----"
                    + ">");
        }
        return ret;
    }

    public int open(int cameraId)
    {
        int ret = 0;
        
        LogUtils.logVerbose(LOG_TAG, "open " + " " + state + " <----");
        
        // When a device is already open, nothing happens and 0 is returned. A failed open also
        // returns 0, but sets openSuccess false and calls onOpenError.
        if (null == cameraDevice)
        {       
        	// switching to another camera clears the low state bits
        	if (cameraId != currentCameraId)
        	{
        		// Only bits under the 0xfff0000 mask survive. The mode bits are kept, while the
        		// open, preview and closed bits of the previous camera are dropped. Reopening the
        		// same id keeps all bits until the device is open, so 0x80 from close is still
        		// seen by onOpenCamera.
        		state = state & 0xfff0000;
        		currentCameraId = cameraId;
                LogUtils.logVerbose(LOG_TAG, "change camera number");
        	}
            
            try
            {
                // From API 9 the device is opened by id; older platforms open the default camera
                // whatever cameraId is.
                if (Build.VERSION.SDK_INT >= 9)
                    cameraDevice = Camera.open(currentCameraId);
                else
                    cameraDevice = Camera.open();
            }
            catch (Exception e)
            {
                LogUtils.logError(CLASS_NAME, e.getMessage());
            }
            finally
            {
                // The check sits in finally, so an exception from Camera.open and a null result
                // take the same path; the return there ends the method before onOpenCamera.
                if (cameraDevice == null)
                {
                	if (openErrorListener != null)
                		openErrorListener.onOpenError();
                	openSuccess = false;
                    return ret;
                }
                else
                {
                    openSuccess = true;
                }
            }

            try
            {
                // onOpenCamera throws NullPointerException when initCameraInfo never ran, because
                // getCameraInfo then returns null; that exception is caught and logged here.
                ret = onOpenCamera();
            }
            catch (RuntimeException re)
            {
                LogUtils.logError(CLASS_NAME, re.getMessage());
            }
            // The open bit is set even if onOpenCamera threw, so startPreview still accepts this
            // state afterwards. The closed bit 0x80 is cleared now that the device is open.
            state = (state & ~0x80) | 0x1;
            LogUtils.logVerbose(LOG_TAG, " open camera");
        }
        
        LogUtils.logVerbose(LOG_TAG, "open " + " " + state + " " + "res" + "="
                + ret + " ---->");
        return ret;
    }

    public int close()
    {
        int ret = 1;
        LogUtils.logVerbose(LOG_TAG, "close " + " " + state + " <----");

        // Returns 1 only when the 0x80 bit is already set; otherwise 0, even if no device was
        // open.
        if ((state & 0x80) != 0)
        {
            LogUtils.logError(LOG_TAG, "can't not power off again!");
        }
        else
        {
            ret = 0;
            if (cameraDevice != null)
            {
                // Running preview is checked first. The capture wait applies only when state is
                // exactly 0x1000008, so a camcorder-mode capture at 0x8000008 is released without
                // waiting.
                if ((state & 0x00000004) != 0)
                {
                    stopPreview();
                }
                else if (0x1000008 == state)
                {
                    LogUtils.logVerbose(LOG_TAG, "PowerOff waiting for captured callback <---");
                    try
                    {
                        // Waits only if under 10 s have passed since takePicture, then checks the
                        // flag and elapsed time after each 100 ms slice. For example, a
                        // takePicture 9,950 ms earlier allows one slice, after which the elapsed
                        // time exceeds 10,000 ms and the loop breaks.
                        if (System.currentTimeMillis() - captureStartTime < CAPTURE_TIMEOUT_MS)
                        {
                            lock.lock();
                            waitingForCapture = true;
                            long startTime = System.currentTimeMillis();
                            
                            LogUtils.logVerbose(LOG_TAG, "start time = " + startTime + " <-----");
                            int i = 0;
                            while (! captureDataArrived)
                            {
                                captureCondition.awaitNanos(NANOS_PER_100MS);
                                if (i % 10 == 0)
                                {
                                    LogUtils.logVerbose(LOG_TAG, "time= " + System.currentTimeMillis() + ", space= " + (System.currentTimeMillis() - captureStartTime));
                                }
                                i++;

                                if (System.currentTimeMillis() - captureStartTime > CAPTURE_TIMEOUT_MS)
                                {
                                    LogUtils.logError(LOG_TAG, " the capture data is lost!!!");
                                    break;
                                }
                            }
                            LogUtils.logVerbose(LOG_TAG, "end time =" + System.currentTimeMillis() + " ----->");
                            
                            waitingForCapture = false;
                            lock.unlock();
                        }
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    LogUtils.logVerbose(LOG_TAG, "PowerOff waiting for captured callback --->");
                }
                else if (0x8000008 == state)
                {
                	LogUtils.logVerbose(LOG_TAG, "TODO close when recording");
                }
                
                // Turns off the device preview callback without touching the remembered flag and
                // zeroes the cached size, so the next open registers buffers again.
                setPreviewCallbackInternal(false, false);
                cameraDevice.release();
                cameraDevice = null;
                // Keeps the mode bits and sets 0x80, e.g. 0x01000002 becomes 0x01000080; resume
                // requires this bit and open clears it.
                state = (state & 0xfff0000) | 0x80;
            }
            LogUtils.logVerbose(LOG_TAG, "close " + " " + state + " "
                    + "res" + "=" + ret + " ---->");
        }
        return ret;
    }

    public int suspend()
    {
        LogUtils.logVerbose(LOG_TAG, "suspend " + " " + state + " <----");
        try
        {
            // Snapshots the device's current parameters into MParameters so resume can push them
            // back. A failure here is logged, and close still runs; the method returns 0 in every
            // case.
            if (cameraDevice != null && parameters != null)
                parameters.setParams(cameraDevice.getParameters(), false);
        }
        catch (Exception e1)
        {
        	LogUtils.logError(CLASS_NAME, e1.getMessage());
        }
        close();
        LogUtils.logVerbose(LOG_TAG, "suspend " + " " + state + " "
                + "res" + "=0 ---->");
        return 0;
    }

    public int resume(boolean bRemainState)
    {
        LogUtils.logVerbose(LOG_TAG, "resume " + " " + state + " bRemainState"
                + " " + bRemainState + " <----");
        int ret = 0;

        // Acts only after close has set 0x80; otherwise it logs and returns 0.
        if ((state & 0x80) == 0)
        {
            LogUtils.logError(LOG_TAG, "resume not suspend, just return");
        }
        else
        {
            ret = open(currentCameraId);
            if (bRemainState)
            {
                LogUtils.logVerbose(LOG_TAG, "reset parameter");
                // Marking the held parameters dirty makes setParameters push them to the reopened
                // device.
                parameters.setDirtyFlag(1);
                setParameters(parameters);
            }
            // Forces stopped preview in the remembered mode. After a suspend in camera mode, open
            // turns 0x01000080 into 0x01000001 and this line then gives 0x01000002, which
            // startPreview accepts.
            if ((state & 0x08000000) != 0)
                state = 0x08000002;
            else
                state = 0x01000002;
            LogUtils.logVerbose(LOG_TAG, "resume " + " " + state + " " + "res"
                    + "=" + ret + " ---->");
        }
        return ret;
    }

    public synchronized Bitmap getRotatedPreviewBitmap(int angle)
    {
        // previewCamera is read before the try, so a null one throws NullPointerException out of
        // this method. previewData is taken as NV21 at the current preview size.
        Camera.Size cameraSize = previewCamera.getParameters().getPreviewSize();
        Bitmap bt = null;
        try
        {
            YuvImage image = new YuvImage(previewData, ImageFormat.NV21, cameraSize.width, cameraSize.height, null);
            if(null != image)
            {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The NV21 frame becomes a Bitmap by compressing it to JPEG at quality 80 and
                // decoding that; any failure along the way is logged and the method returns null.
                image.compressToJpeg(new Rect(0, 0, cameraSize.width, cameraSize.height), 80, stream);
                bt = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
            }
        }
        catch (Exception ex)
        {
            Log.e("Sys", "Error:" + ex.getMessage());
        }

        if (bt == null)
            return null;
        
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotation by a right angle swaps the sides, so a 640x480 frame with angle 90 yields a
        // 480x640 bitmap; the result is also kept in rotatedBitmap.
        rotatedBitmap = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    public synchronized int setPreviewCallback(boolean enable, PreviewCallback cb)
    {
        // Only this path writes the remembered flag. The value passed on is forced true while
        // registeredPreviewCallback is set, so disabling the user callback keeps frames flowing.
        userPreviewCallback = enable ? cb : null;
        return setPreviewCallbackInternal(registeredPreviewCallback != null ? true : enable, true);
    }
    
    int setPreviewCallbackInternal(boolean enable, boolean bRemmberState)
    {
    	LogUtils.logVerbose(LOG_TAG," setPreviewCallback "  + enable +  " bRemmberState " + bRemmberState +" <---");
    	
        Camera.Parameters parameters = null;
        Camera.Size cameraSize = null;
        // Returns 1 when there is no device, no parameters or no preview size, or on any
        // exception, and 0 otherwise. bRemmberState is true only when called from
        // setPreviewCallback.
        if (null == cameraDevice)
        {
            LogUtils.logError(LOG_TAG, "setPreviewCallback failed mCameraDevice == null");
            return 1;
        }
        
        try
        {
            if (enable)
            {
                parameters = cameraDevice.getParameters();
                if (null == parameters)
                    return 1;

                cameraSize = parameters.getPreviewSize();
                if (null == cameraSize)
                    return 1;

                // Registers only when the preview size differs from the cached one, so repeated
                // enables at the same size change nothing.
                if (previewWidth != cameraSize.width || previewHeight != cameraSize.height)
                {
                    previewWidth = cameraSize.width;
                    previewHeight = cameraSize.height;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        // Each buffer holds one NV21 frame of width*height*3/2 bytes, e.g. 460,800
                        // bytes for 640x480. With setPreviewCallbackWithBuffer, frames are
                        // delivered only into buffers queued this way, and three are queued here.
                        cameraDevice.addCallbackBuffer(new byte[cameraSize.width * cameraSize.height * 3 / 2]);
                        cameraDevice.addCallbackBuffer(new byte[cameraSize.width * cameraSize.height * 3 / 2]);
                        cameraDevice.addCallbackBuffer(new byte[cameraSize.width * cameraSize.height * 3 / 2]);
                        cameraDevice.setPreviewCallbackWithBuffer(internalPreviewCallback);
                    }
                    else
                        cameraDevice.setPreviewCallback(internalPreviewCallback);
                    LogUtils.logVerbose(LOG_TAG, "setPreviewCallback enable size " + cameraSize.width + "x" + cameraSize.height);
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    cameraDevice.setPreviewCallbackWithBuffer(null);
                else
                    cameraDevice.setPreviewCallback(null);
                previewWidth = previewHeight = 0;
                LogUtils.logVerbose(LOG_TAG, "setPreviewCallback disable");
            }
            if (bRemmberState)
            	previewCallbackEnabled = enable;
            
            LogUtils.logVerbose(LOG_TAG, " setPreviewCallback ---->");
            return 0;
        }
        catch(Exception e)
        {
            return 1;
        }
    }

    public int setPreviewDisplay(SurfaceHolder surfaceHolder)
    {
        LogUtils.logVerbose(LOG_TAG, "setPreviewDisplay <----");
        try {
			// Returns 0 in every case; a missing device or holder is skipped, and an IOException
			// is only printed.
			if(null != cameraDevice && null != surfaceHolder)
			{
				cameraDevice.setPreviewDisplay(surfaceHolder);
				LogUtils.logVerbose(LOG_TAG, " setPreviewDisplay holder!");
			}
        } catch (IOException e) {
			e.printStackTrace();
		}
        LogUtils.logVerbose(LOG_TAG, "setPreviewDisplay" + " " +  "res" + "=" + 0 + "---->");
        return 0;
    }

    public int enablePreviewTexture(SurfaceTexture texture)
    {
    	try
    	{
    		// Returns 1 only on IOException; a null device or texture is skipped and still returns
    		// 0.
    		if (cameraDevice != null && texture != null)
    			cameraDevice.setPreviewTexture(texture);
    		
			LogUtils.logVerbose(LOG_TAG, " enablePreviewTexture!");
		}
        catch (IOException e)
        {
			e.printStackTrace();
			return 1;
		}
        return 0;
    }

    public int setNotifyCallback(NotifyCallback cb, int userData)
    {
        notifyCallback = cb;
        notifyCallbackExtra = userData;
        return 0;
    }

    public int setZoomChangeListener(OnZoomChangeListener cb)
    {
        this.zoomChangeListener = cb;
        
        int ret = 1;
        // The user listener is stored even without a device, but the internal listener is attached
        // only to an open device and not again on a later open, so this must be called after open;
        // otherwise it returns 1.
        if (cameraDevice != null)
        {
        	cameraDevice.setZoomChangeListener(internalZoomListener);
        	ret = 0;
        }
        else
        {
        	LogUtils.logError(LOG_TAG, "setSmoothZoomCallback when mCameraDevice = null");
        }
        
        return ret;
    }

    public int setParameters(MParameters params)
    {
        LogUtils.logVerbose(LOG_TAG, "setParameters" + " <----");
        int ret = 1;
        if (params != null)
        {
            ret = 0;
            // Pushes only when a device is open and params report changes; 1 is returned only for
            // null params.
            if (cameraDevice != null && params.isCameraParamsChanged())
            {
                boolean bPreviewRunning = false;
                if ((state & 0x4) != 0)
                    bPreviewRunning = true;

                // Preview-affecting parameters are applied with preview stopped. The stop/start
                // pair also drops and restores face detection and the preview callback.
                if (bPreviewRunning && params.isPreviewParamsChanged())
                {
                    LogUtils.logVerbose(LOG_TAG, "isPreviewParamsChanged true stop preview");
                    stopPreview();
                }
                
                try
                {
                    cameraDevice.setParameters(params.getCameraParams());
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                }
                if (bPreviewRunning && params.isPreviewParamsChanged())
                {
                    LogUtils.logVerbose(LOG_TAG, "isPreviewParamsChanged true start preview");
                    startPreview();
                }
                // Change flags are cleared and the cache reloaded from the device, so MParameters
                // matches what the device holds after setParameters; a rejected set is only
                // printed, and preview still restarts.
                params.setPreviewParamsChanged(false);
                params.setCameraParamsChanged(false);
                params.setParams(cameraDevice.getParameters(), true);
            }
            LogUtils.logVerbose(LOG_TAG, "setParameters" + " " + "res" + ": " + ret
                    + " ---->");
        }
        return ret;
    }

    public int setMode(MODE cur_mode)
    {
        LogUtils.logVerbose(LOG_TAG, "setMode" + " <----");
        // Returns 1 whatever switchMode reports.
        int ret = 1;
        switchMode(cur_mode);
        LogUtils.logVerbose(LOG_TAG, "setMode" + " " + "res" + "=" + ret
                + "---->");
        return ret;
    }

    public int startPreview()
    {
        int ret = 0;
        LogUtils.logVerbose(LOG_TAG, "startPreview" + " mFlag" + " " + state + " <----");

        // Accepted when any of 0x1, 0x2, 0x10 or 0x8 is set. A fresh engine at state 0, or a
        // closed one with only 0x80 and mode bits, gets 1.
        if ((state & 0x00000001) == 0
                && (state & 0x00000002) == 0
                && (state & 0x00000010) == 0
                && (state & 0x00000008) == 0)
        {
            LogUtils.logError(LOG_TAG, "startPreview bad state");
            ret = 1;
        }
        else
        {
            if (cameraDevice != null)
            {
                LogUtils.logVerbose(LOG_TAG, "startpreview");
                try
                {
                    // A device failure is reported to onCloseError, but state still becomes
                    // preview-running below.
                    cameraDevice.startPreview();
                }
                catch(Exception exc)
                {
                	if (openErrorListener != null)
                		openErrorListener.onCloseError();
                }
                // Drops every low bit, including autofocus and capture, e.g. 0x01000002 becomes
                // 0x01000004.
                state = (state & 0xfff0000) | 0x4;
                // Replays the remembered face detection and preview callback without changing
                // them; this comes after 0x4 is set because setFaceDetection acts only while that
                // bit is set.
                setFaceDetection(faceDetectionEnabled, false);
                setPreviewCallbackInternal(previewCallbackEnabled, false);
            }
            LogUtils.logVerbose(LOG_TAG, "startPreview" + " " + state + " ---->");
        }
        return ret;
    }

    public int stopPreview()
    {
    	int ret = 0;
        LogUtils.logVerbose(LOG_TAG, "stopPreview" + " " + " " + state + " <----");
        if ((state & 0x00000004) == 0)
        {
            LogUtils.logError(LOG_TAG, "stopPreview bad state");
            ret = 1;
        }
        else
        {
            if (cameraDevice != null)
            {
            	// The callback and face detection are stopped before the device preview, and the
            	// remembered flags are kept so the next startPreview restores them.
            	setPreviewCallbackInternal(false, false);
                setFaceDetection(false, false);
                cameraDevice.stopPreview();
                LogUtils.logVerbose(LOG_TAG, "stopPreview!");
                // e.g. 0x01001004 with an autofocus pending becomes 0x01000002.
                state = (state & 0xfff0000) | 0x2;
            }
            LogUtils.logVerbose(LOG_TAG, "stopPreview" + " " + state + " ---->");
        }
        return ret;
    }

    public int startCapture(ShutterCallback shutterCb, PictureCallback rawCb,
            PictureCallback jpegCb, PostViewCallback postViewCb)
    {
        LogUtils.logVerbose(LOG_TAG, "startCapture " + " " + state + " <----");

        int ret = 1;
        // The callbacks are stored before the state check, so a rejected call still replaces the
        // earlier ones.
        this.shutterCallback = shutterCb;
        this.rawPictureCallback = rawCb;
        this.jpegPictureCallback = jpegCb;
        this.postViewCallback = postViewCb;
        // Needs exactly 0x1000004, camera mode with preview running and no other bit. After
        // autoFocus the state is 0x1001004, which is rejected until the 0x1000 bit is cleared, as
        // cancelAutoFocus does.
        if (0x1000004 != state)
        {
            LogUtils.logError(LOG_TAG, "startCapture bad state");
        }
        else if (cameraDevice != null)
        {
            ret = 0;
            captureStartTime = System.currentTimeMillis();
            captureDataArrived = false;
            // The device gets no raw or postview callback, only the internal JPEG one, and the
            // internal shutter callback only when the caller supplied one.
            cameraDevice.takePicture(shutterCallback == null ? null : internalShutterCallback, null, null, internalPictureCallback);
            // While state holds 0x1000008, close waits for capture data; handleEvent moves it to
            // 0x1000002 when the JPEG arrives.
            state = 0x1000008;
            LogUtils.logVerbose(LOG_TAG, "startCapture " + " " + state + " ---->");
        }
        return ret;
    }

    public int isPowerOffSupported()
    {
        return 1;
    }

    public int isAutoFocusSupported()
    {
        return 1;
    }

    public int autoFocus(AutoFocusCallback cb)
    {
        LogUtils.logVerbose(LOG_TAG, "autoFocus" + "  " + " " + state + " " + " <----");
        
    	int ret = 1;
        // The callback is stored even when the state check rejects the call.
        this.autoFocusCallback = cb;

        // Accepts only a running preview with no other low bit, in camera mode (0x1000004) or
        // camcorder mode (0x08000004). Success sets 0x1000, so a second call is rejected until
        // that bit is cleared.
        if ( (0x1000004 != state) && (0x08000004 != state))
        {
            LogUtils.logError(LOG_TAG, "startCapture bad state");
        }
        else
        {
            if (cameraDevice != null)
            {
                ret = 0;
                cameraDevice.autoFocus(internalAutoFocusCallback);
                state = (state & 0xfff0000) | 0x1000 | 0x4;
            }

            LogUtils.logVerbose(LOG_TAG, "autoFocus" + "  " + state + " " + " ---->");
        }
        return ret;
    }

    public int cancelAutoFocus()
    {
        LogUtils.logVerbose(LOG_TAG, "cancelAutoFocus" + " mCameraDevice" + " " + "=" + " " + cameraDevice + " <----");
        
        int ret = 1;
        // The user callback is dropped before the device is told to cancel.
        autoFocusCallback = null;
        if (cameraDevice != null)
        {
            try
            {
                cameraDevice.cancelAutoFocus();
                ret = 0;
                // Clears only the 0x1000 bit, e.g. 0x1001004 becomes 0x1000004, which startCapture
                // accepts again.
                state = (state & 0xffffefff);
            }
            catch(Exception exc)
            {
            	ret = 1;
            }
        }
        
        LogUtils.logVerbose(LOG_TAG, "cancelAutoFocus ----" + ">");
        return ret;
    }

    public int startSmoothZoom(int zoom)
    {
        int ret = 1;
        // Requires an open device that reports smooth zoom support; any exception from the device
        // returns 1.
        if (cameraDevice != null && cameraDevice.getParameters().isSmoothZoomSupported())
        {
            LogUtils.logVerbose(LOG_TAG, "startSmoothZoom" + " " + "=" + " " + zoom);
            try
            {
                cameraDevice.startSmoothZoom(zoom);
                ret = 0;
            }
            catch(Exception exc)
            {
            	ret = 1;
            }
        }
        return ret;
    }

    public int stopSmoothZoom()
    {
        int ret = 1;
        if (cameraDevice != null)
        {
        	LogUtils.logVerbose(LOG_TAG, "stopSmoothZoom" + " ");
            cameraDevice.stopSmoothZoom();
            ret = 0;
        }
        return ret;
    }

    public int setDisplayOrientation(int degree)
    {
        int ret = 1;
        try
        {
            if (cameraDevice != null)
            {
                cameraDevice.setDisplayOrientation(degree);
                // areaMatrix is updated only after the device accepts the degree, so mapped areas
                // follow the displayed orientation.
                areaMatrix.setOrientation(degree);
                ret = 0;
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(CLASS_NAME, e.getMessage());
        }
        return ret;
    }

    public void onError(int what, int extra)
    {
    	LogUtils.logVerbose(LOG_TAG, "onError" + " " + "what" + "=" + what + " "
                + "extra" + "=" + extra);
    	
        // Posts the recorder error with what boxed as an Integer in obj, which handleEvent's
        // default case hands to notifyCallback; eventHandler must be non-null here.
        Message m = new Message();
        m.what = 117834240; // recorder error
        m.obj = what;
        m.arg1 = extra;
        eventHandler.sendMessage(m);
    }

    public void onInfo(int what, int extra)
    {
        LogUtils.logVerbose(LOG_TAG, "onInfo" + " " + "what" + "=" + what + " "
                + "extra" + "=" + extra);
        
        Message m;
        // Only max-duration and max-file-size are forwarded, each as the recorder-info id with its
        // own Integer code in obj; other codes are only logged.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
        {
            m = new Message();
            m.what = 117834241; // recorder info
            m.obj = 117965313;  // max duration reached
            m.arg1 = extra;
            eventHandler.sendMessage(m);
        }
        else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
        {
            m = new Message();
            m.what = 117834241; // recorder info
            m.obj = 117965314;  // max file size reached
            m.arg1 = extra;
            eventHandler.sendMessage(m);
        }
    }

    private class EventHandler extends Handler
    {
        private CameraEngine engine;

        public EventHandler(CameraEngine engine, Looper looper)
        {
            super(looper);
            this.engine = engine;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (engine != null)
            {
            	// msg.arg1 fills handleEvent's third argument, matching how changedStateByEvent
            	// packs arg2.
            	engine.handleEvent(msg.what, msg.obj, msg.arg1);
            }

            return;
        }
    }

    private int onOpenCamera()
    {
    	MCameraInfo cameraInfo = getCameraInfo(currentCameraId);
        // Front-facing cameras set the mirror flag, so mapped coordinates are flipped to match the
        // mirrored preview.
        areaMatrix.setMirror(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        
        // Loads device parameters only when no low state bit is set: 0x01000000, left by an id
        // change, loads them, while 0x01000080 after close keeps the held ones.
        if ((state  & 0x00FFFFFF) == 0)
        	parameters.setCameraParams(cameraDevice.getParameters(), currentCameraId);
        
        // A newly opened device has no detection running, so the flag is reset and face-result
        // messages still queued from the previous device are dropped.
        faceDetecting = false;
        if (eventHandler != null)
        	eventHandler.removeMessages(117833984);

        facialAdaptor.setCamera(cameraDevice, currentCameraId);
        // Replays the remembered preview-callback wish; close zeroed the cached size, so buffers
        // are registered again.
        setPreviewCallbackInternal(previewCallbackEnabled, false);
        return 0;
    }
    
    /**
     * enable or disable face detection voluntarily
     * @param enable
     */
    public void enableFaceDetection(boolean enable)
    {
        setFaceDetection(enable, true);
    }

    private int setFaceDetection(boolean enable, boolean nRemember)
    {
        boolean isStateOK = false;
        LogUtils.logVerbose(LOG_TAG, "setFaceDetection enable=" + enable
                + " keep= " + nRemember + " mIsFaceDetecting "
                + faceDetecting + " <----");

        // With nRemember false, the remembered wish is left alone; startPreview and stopPreview
        // call this that way.
        if (nRemember)
            this.faceDetectionEnabled = enable;

        // Acts only while preview runs; otherwise only the remembered flag may change, and
        // startPreview applies it later.
        if ((state & 0x4) != 0)
            isStateOK = true;

        if (isStateOK)
        {
            if (enable && !faceDetecting)
            {
                facialAdaptor.startFaceDetection();
                // Queued face-result messages are removed so results posted before the switch are
                // not delivered after it.
                if (eventHandler != null)
                    eventHandler.removeMessages(117833984);

                faceDetecting = true;
                LogUtils.logVerbose(LOG_TAG, "setFaceDetection startFaceDetection");
            }
            else if (!enable && faceDetecting)
            {
                facialAdaptor.stopFaceDetection();
                if (eventHandler != null)
                    eventHandler.removeMessages(117833984);

                faceDetecting = false;
                LogUtils.logVerbose(LOG_TAG, "setFaceDetection stopFaceDetection");
            }
        }

        LogUtils.logVerbose(LOG_TAG, "setFaceDetection"
                + " mEnableFaceDetection" + " " + faceDetectionEnabled + " mIsFaceDetecting"
                + " " + faceDetecting + " ---->");
        return 0;
    }
    
    /**
     * set auto lock or unlock
     */
    public void setAutoExposureLock(boolean locking)
    {
        // Needs API 14 and lock support, or nothing happens. It writes straight to the device,
        // bypassing setParameters and its preview restart, then reloads MParameters from the
        // device.
        if (cameraDevice != null && Build.VERSION.SDK_INT >= 14)
        {
            Camera.Parameters localParameters = cameraDevice.getParameters();
            if (localParameters.isAutoExposureLockSupported())
            {
                localParameters.setAutoExposureLock(locking);
                cameraDevice.setParameters(localParameters);
                parameters.setParams(cameraDevice.getParameters(), false);
            }
        }
    }

    public void setAutoWhiteBalanceLock(boolean locking)
    {
        // Same path as the exposure lock: API 14, support check, direct device write, then reload
        // of MParameters.
        if (cameraDevice != null && Build.VERSION.SDK_INT >= 14)
        {
            Camera.Parameters localParameters = cameraDevice.getParameters();
            if (localParameters.isAutoWhiteBalanceLockSupported())
            {
                localParameters.setAutoWhiteBalanceLock(locking);
                cameraDevice.setParameters(localParameters);
                parameters.setParams(cameraDevice.getParameters(), false);
            }
        }
    }

    /**
     * set auto focus move callback
     * @param dataCallback
     */
    public synchronized void setAutoFocusMoveCallback(AutoFocusMoveCallback dataCallback) 
    {
    	this.autoFocusMoveCallback = dataCallback;
    }

    /**
     * set face detection callback
     * @param cb
     */
    public synchronized void setFaceDetectionCallback(FaceDetectionCallback cb)
    {
        this.faceDetectionCallback = cb;
    }
    
    /**
     * true means open device successed
     * @return true if open device successed
     */
    public boolean isOpened()
    {
        // Reflects only the last open attempt and is true before any; close does not reset it.
        return openSuccess;
    }
}
