/*
 * Base class for a camera mode view. init copies shared collaborators from a ModeBaseInfo,
 * registers itself as listener on the bars, preview layout, zoom seekbar and mode switcher, then
 * pushes mode-specific engine parameters through the checkParameters, setupParameters and
 * afterInitParameters hooks. Key presses, touches, toolbar commands and setting notifications
 * funnel into onCommand or onSettingNotify. Those forward capture ids to the CaptureController,
 * page requests to an OpenPageController and other events to the listener. cameraState tracks
 * preview versus other states, with bit 0x100 marking a pause. Zoom requests run through a
 * three-state smooth-zoom machine that engine callbacks advance in onZoomChanged.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera.capturemgr.CaptureCallback;
import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.GestureEventDetector;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.timermgr.TimerCallback;
import com.arcsoft.camera.timermgr.TimerUI;
import com.arcsoft.camera.ui.GuidePage;
import com.arcsoft.camera.ui.ModeSwitcher;
import com.arcsoft.camera.ui.PreviewBottomBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.PreviewTopBar;
import com.arcsoft.camera.ui.ZoomSeekbar;
import com.arcsoft.camera365.ArcGlobalDef;
import com.arcsoft.camera365.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements many callback interfaces so one instance can be handed as the listener to the bars,
 * the controllers, the gesture and touch detectors and the timer. Several of those callbacks are
 * empty or return false here, for subclasses to override.
 */
public abstract class AbsCameraMode extends RelativeLayout implements Handler.Callback,
        View.OnTouchListener, CaptureCallback, CameraEngine.OnZoomChangeListener, OpenPageController.PageEvent,
        GestureEventDetector.Gesture_NotifyCallback, IBase, TouchEventDetector.TouchEventCallback, UiCmdListener,
        TimerCallback {
    /**
     * Receives the events this mode passes upward: close, 117571655, 117571661 and 117571656.
     */
    protected IBase listener = null;
    protected Context context = null;
    protected CameraEngine cameraEngine = null;
    protected int previewWidth = 0;
    protected int previewHeight = 0;
    /**
     * Shared handler from ModeBaseInfo. Key handling posts the delayed message 117702663 on it and
     * removes it again on key-up.
     */
    protected Handler handler = null;
    
    protected RelativeLayout rootView = null;
    protected PreviewTopBar topBar = null;
    protected PreviewBottomBar bottomBar = null;
    protected GuidePage guidePage = null;
    protected TextView messageView = null;
    protected ImageView imageView = null;

    protected String modeName = null;

    protected ConfigMgr configMgr = null;
    protected MediaManager mediaManager = null;
    protected SoundPlayer soundPlayer = null;
    protected ToastMgr toastMgr = null;

    protected PreviewLayout previewLayout = null;
    protected View overlayView = null;
    
    protected ImageSaver imageSaver = null;
    
    protected OpenPageController openPageController = null;
    protected Rect previewRect = null;
    
    protected CaptureController captureController = null;
    
    protected FocusController focusController = null;
    protected FaceController faceController = null;

    protected TimerUI timerUI = null;
    
    protected boolean modeOption = false;
    protected int modeArg1 = 0;
    protected int modeArg2 = 0;
    
    /**
     * Holds one of the state constants, and onPause ORs in 0x100 on top of it. Every check here
     * compares with ==, so a paused value such as 0x101 never counts as preview.
     */
    protected int cameraState = CAMAPP_CAMERA_STATE_PREVIEW;
    private static final int CAMAPP_CAMERA_STATE_IDLE = 0;
    private static final int CAMAPP_CAMERA_STATE_PREVIEW = 1;
    private static final int CAMAPP_CAMERA_STATE_CAPTURING = 2;
    
    protected LogTimeEx logTimer = null;
    
    protected GestureDetector gestureDetector = null;
    protected TouchEventDetector touchEventDetector = null;
    
    protected ZoomSeekbar zoomSeekbar = null;

    /**
     * Smooth zoom state: 0 stopped, 1 started, 2 stopping.
     */
    private int smoothZoomState = 0;
    /**
     * Zoom value the current smooth zoom should end at. onZoomChanged treats -1 as no pending
     * target.
     */
    private int zoomTarget;
    /**
     * Last zoom value reported by the engine through onZoomChanged. onZoomValueChanged uses it to
     * avoid starting a smooth zoom to the value already reached.
     */
    private int sensorZoomValue;
    
    private String logTag = "AbsCameraMode ";
    
    public AbsCameraMode(Context context) {
        super(context);
    }
    
    public AbsCameraMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCameraMode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Returns false for null info or when initEngineParameters rejects the parameters. On that
     * failure path the views are already wired, but the gesture detectors and openPageController
     * are still null. Every later method dereferences them without a null check, so none may be
     * called after a failed init.
     */
    public boolean init(ModeBaseInfo modeBaseInfo) {
        boolean bRes = false;
        if (modeBaseInfo == null) {
            return false;
        }
        
        LogUtils.log(Log.INFO, logTag + "init <----");
        logTimer = new LogTimeEx();
        // Starts the timer whose interval and total readings are logged through the rest of init.
        logTimer.markAll();
        
        context = modeBaseInfo.context;
        cameraEngine = modeBaseInfo.cameraEngine;
        listener = modeBaseInfo.listener;
        rootView = modeBaseInfo.rootView;
        configMgr = modeBaseInfo.configMgr;
        mediaManager = modeBaseInfo.mediaManager;
        imageSaver = modeBaseInfo.imageSaver;
        previewWidth = modeBaseInfo.previewWidth;
        previewHeight = modeBaseInfo.previewHeight;
        soundPlayer = modeBaseInfo.soundPlayer;
        toastMgr = modeBaseInfo.toastMgr;
        handler = modeBaseInfo.handler;
        cameraState = CAMAPP_CAMERA_STATE_PREVIEW;
        
        captureController = modeBaseInfo.captureController;
        // Registers this mode with the shared capture controller in both callback slots, so the
        // controller calls back into this instance.
        captureController.setCallbacks(this, this);
        
        timerUI = modeBaseInfo.timerUI;
        
        focusController = modeBaseInfo.focusController;
        faceController = modeBaseInfo.faceController;
        modeOption = modeBaseInfo.modeOption;
        modeArg1 = modeBaseInfo.modeArg1;
        modeArg2 = modeBaseInfo.modeArg2;
        
        // Views are looked up by fixed ids on the shared root view. Each cast assumes the layout
        // holds that view type at the id, and a missing view fails at the following setListener
        // call.
        topBar = (PreviewTopBar)rootView.findViewById(CameraManager.TOP_BAR_ID);
        topBar.setListener(this);
        
        bottomBar = (PreviewBottomBar)rootView.findViewById(CameraManager.BOTTOM_BAR_ID);
        bottomBar.setListener(this);

        // Both the root view and the preview layout send touches to onTouch, but onTouch acts only
        // for PREVIEW_LAYOUT_ID.
        rootView.setOnTouchListener(this);
        
        previewLayout = (PreviewLayout)rootView.findViewById(CameraManager.PREVIEW_LAYOUT_ID);
        previewLayout.setOnTouchListener(this);

        overlayView = rootView.findViewById(CameraManager.COVER_VIEW_ID);
        
        zoomSeekbar = (ZoomSeekbar) rootView.findViewById(CameraManager.ZOOM_SEEKBAR_ID);
        zoomSeekbar.setListener(this);

        ModeSwitcher modeSwitcher = (ModeSwitcher) rootView.findViewById(CameraManager.MODE_SWITCHER_ID);
        modeSwitcher.setListener(this);
        // Sets the switcher's current mode from config key 16777221, whose value must be an
        // Integer for this cast.
        modeSwitcher.setMode((Integer) configMgr.getConfigResult(16777221).value);
        
        guidePage = (GuidePage)rootView.findViewById(CameraManager.GUIDE_PAGE_ID);
        messageView = (TextView)rootView.findViewById(CameraManager.INDICATOR_TEXT_ID);
        
        LogUtils.log(Log.INFO, logTag + "init before initEngineParameters cost: " + logTimer.get_I_TimeSpace());
        logTimer.markI();
        
        //初始化相机参数
        if (!initEngineParameters()) {
            // Aborting here leaves the bottom bar, detectors and page controller untouched.
            return false;
        }
        
        LogUtils.log(Log.INFO, logTag + "init initEngineParameters cost: " + logTimer.get_I_TimeSpace());
        logTimer.markI();
        
        // Resets the bottom bar by default; subclasses can override updateBottomBar to fill it
        // differently.
        updateBottomBar();
        
        GestureEventDetector gestureEventDetector = new GestureEventDetector();
        gestureEventDetector.setGestureCallBack(this);
        // The platform GestureDetector reports to GestureEventDetector, which forwards to this
        // instance as its Gesture_NotifyCallback.
        gestureDetector = new GestureDetector(context, gestureEventDetector);
        touchEventDetector = new TouchEventDetector(this);
        
        LogUtils.log(Log.INFO, logTag + "init mGLView invalidate cost: " + logTimer.get_I_TimeSpace());
        
        LogUtils.log(Log.INFO, logTag + "init cost total: " + logTimer.getTotalTimeSpace());
        
        //页面控制器
        openPageController = new OpenPageController(modeBaseInfo, this, this, handler, this, topBar);
        openPageController.onInit();
        
        // The same low-storage toast is raised again in onResume and for event 20 in handleEvent.
        if (JUtils.isStorageLow(true)) {
            toastMgr.showTextResource(messageView, R.string.ids_common_sdcard_not_ready);
        }
        
        bRes = true;
        
        LogUtils.log(Log.INFO, logTag + "init ---->");
        
        return bRes;
    }
    
    /**
     * Clears the toast and any open page and cancels any capture before touching the engine.
     * Parameters are restored through resetParameters only while the 0x100 paused bit is clear, so
     * a mode torn down after onPause leaves the engine as it is.
     */
    public void uninit() {
        LogUtils.log(Log.INFO, logTag + "unInit <----");
        //Reset the view and parameter
        toastMgr.cancel();
        openPageController.onReset();
        captureController.cancelCurrent();
        
        if ((cameraState & 0x100) == 0) {
            MParameters mp = cameraEngine.getMParameters();
            resetParameters(mp);
            cameraEngine.setParameters(mp);
        }
        LogUtils.log(Log.INFO, logTag + "unInit ---->");
    }
    
    /**
     * The page controller always sees the key first. Its result is returned only when the capture
     * controller did not consume the key, no capture is pending and the key is not a media or
     * volume-up key, which always return true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean pageHandled = openPageController.handleKeyDown(keyCode, event);
        
        if (captureController.dispatchKeyDown(keyCode, event) || focusController.isCapturePending()) {
            return true;
        }
        
        switch (keyCode) {
        // Sends 117571586 then 117571587 and schedules message 117702663 after the long-press
        // time. onKeyUp removes it, so only a key held that long reaches handleMessage, which
        // turns it into command 117571585.
        case KeyEvent.KEYCODE_DPAD_CENTER:
            onCommand(117571586, null);
            onCommand(117571587, null);
            handler.sendEmptyMessageDelayed(117702663, JUtils.getLongPressTime());
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            // Only volume-up logs the analytics event, then it falls through to the media-key case
            // with no break.
            MobclickAgent.onEvent(context, "selfcapture_takebyvolume");
            // the volume key captures like the media keys
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_MEDIA_STOP:
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            // Sends 117571659 first, which hides any open page, then 117571586, 117571587 and
            // 117571588 in one press. The key is consumed whatever the page controller returned.
            // Volume-down is not listed and goes to the default branch.
            onCommand(117571659, null);
            onCommand(117571586, null);
            onCommand(117571587, null);
            onCommand(117571588, null);
            return true;
        case KeyEvent.KEYCODE_CAMERA:
            // The camera key skips 117571586 and only sends 117571587 plus the long-press timer.
            onCommand(117571587, null);
            handler.sendEmptyMessageDelayed(117702663, JUtils.getLongPressTime());
            break;
        // Focus key down sends 117571586; the matching key-up sends 117571589.
        case KeyEvent.KEYCODE_FOCUS:
            onCommand(117571586, null);
            break;
        default:
            break;
        }
        
        return pageHandled;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Starts true so volume key releases are consumed even though nothing is done for them.
        boolean bRes = true;
        boolean pageHandled = openPageController.handleKeyUp(keyCode, event);
        
        // An open guide page takes the key-up and is hidden before the capture controller sees the
        // key. The page controller has already received it above.
        if (guidePage.isShown()) {
            guidePage.hide();
            return true;
        }
        
        if (captureController.dispatchKeyUp(keyCode, event) || focusController.isCapturePending()) {
            return true;
        }
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            
            break;
        case KeyEvent.KEYCODE_FOCUS:
            onCommand(117571589, null);
            bRes = pageHandled;
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_CAMERA:
            // Cancels the pending long-press message, so a short press ends with 117571588 alone.
            handler.removeMessages(117702663);
            onCommand(117571588, null);
            bRes = pageHandled;
            break;
        default:
            bRes = pageHandled;
            break;
        }
        LogUtils.log(Log.INFO, logTag + " onKeyUp bRes " + bRes);
        
        return bRes;
    }

    /**
     * Restarts preview only when the state equals preview exactly. With the paused bit set the
     * value is above 0x100 and nothing is started.
     */
    public void onPreviewSurfaceChanged() {
        LogUtils.log(Log.INFO, logTag + "onPreviewSurfaceChanged mCameraState=" + cameraState + " <---- ");
        if ( CAMAPP_CAMERA_STATE_PREVIEW == cameraState ) {
            cameraEngine.startPreview();
        }
        LogUtils.log(Log.INFO, logTag + "onPreviewSurfaceChanged mCameraState=" + cameraState + " ---> ");
    }

    /**
     * Hides pages and cancels capture first. Any smooth zoom in progress is forgotten, so the
     * first zoom request after resuming starts a fresh smooth zoom.
     */
    public void onPause() {
        openPageController.hidePage();
        captureController.cancelCurrent();
        if (smoothZoomState != 0) {
            smoothZoomState = 0;
        }
        // Sets the paused bit rather than replacing the state, which keeps uninit from writing
        // parameters while paused.
        cameraState |= 0x100;
    }

    public void onResume(boolean openCamera) {
        LogUtils.log(Log.INFO, logTag + "onResume mCameraState = " + cameraState + " <----");

        if (JUtils.isStorageLow(true)) {
            toastMgr.showTextResource(messageView, R.string.ids_common_sdcard_not_ready);
        } else {
            LogUtils.log(Log.INFO, logTag + "cancelLongMessage");
            toastMgr.hideText(messageView);
        }
        // Clears the paused bit before the view reset; the state is then overwritten with preview
        // below regardless of its earlier value.
        cameraState &= (~0x100);
        // When no location provider is enabled, config 16781330 is forced to 0.
        if (!LocationMgr.isLocationProviderEnabled(context)) {
            configMgr.setConfigValue(16781330, 0);
        }
        resetView();
        
        if (openCamera) {
            cameraEngine.startPreview();
        }
        
        // Set only after the optional preview start, so earlier checks in this method still see
        // the previous state.
        cameraState = CAMAPP_CAMERA_STATE_PREVIEW;
        
        LogUtils.log(Log.INFO, logTag + "onResume ---->");
    }

    /**
     * Each handled id reads the current MParameters, changes one value and writes the whole set
     * back. For every handled id obj must be an Integer or the cast throws. Unknown ids are
     * ignored and the method always returns 0.
     */
    public int onSettingNotify(int messageId, Object obj) {
        switch (messageId) {
        case 117901393: {
            LogUtils.log(Log.INFO, logTag +"receive CAMAPP_NOTIFY_SETTING_COMMON_ZOOM, zoom value = " + obj);
            // Zoom goes through the smooth-zoom logic instead of being written directly.
            onZoomValueChanged(((Integer)obj).intValue());
            break;
        }
        case 117901392:
            LogUtils.log(Log.INFO, logTag +"receive CAMAPP_NOTIFY_SETTING_COMMON_BRIGHTNESS, brightness value = " + obj);
            int brightness = ((Integer)obj).intValue();
            MParameters mParameters = cameraEngine.getMParameters();
            // The brightness setting is multiplied by ArcGlobalDef.maxRetryCount before it reaches
            // the engine.
            mParameters.setBrightness(brightness*ArcGlobalDef.maxRetryCount);
            cameraEngine.setParameters(mParameters);
            break;
            /** 滤镜*/
        case 117901395:
        	MParameters mp = cameraEngine.getMParameters();
            mp.setColorEffect(((Integer) obj).intValue());
            cameraEngine.setParameters(mp);
            LogUtils.log(Log.INFO, logTag +
                    "receive CAMAPP_NOTIFY_SETTING_COMMON_EFFECT, effect value = " + obj);
            break;

        case 117901401:
            MParameters mParameter2 = cameraEngine.getMParameters();
            mParameter2.setAntiBanding(((Integer)obj).intValue());
            cameraEngine.setParameters(mParameter2);
            break;
        case 117901399:
            MParameters mParameter = cameraEngine.getMParameters();
            mParameter.setSharpness(((Integer)obj).intValue());
            cameraEngine.setParameters(mParameter);
            break;
        case 117901400:
        	MParameters mp1 = cameraEngine.getMParameters();
            mp1.setContrast(((Integer)obj).intValue());
            cameraEngine.setParameters(mp1);
            break;
        case 117901398:
            int exposureValue = ((Integer) obj).intValue();
            LogUtils.log(Log.INFO, logTag + "receive CAMAPP_NOTIFY_SETTING_COMMON_EXPOSURE, exposure value = " + exposureValue);

            MParameters mParameters2 = cameraEngine.getMParameters();
            mParameters2.setExposureCompensation(exposureValue);
            cameraEngine.setParameters(mParameters2);
            break;
        default:
            break;
        }
        return 0;
    }

    @Override
    public int onCommand(int messageId, Object obj) {
        // commands are refused with 5 while a capture is pending
        if (focusController.isCapturePending()) {
            return 5;
        }
        // The five ids from 117571585 to 117571589 go to the capture controller, except when
        // storage is low. Then 0 is returned and nothing happens.
        switch (messageId) {
        case 117571585:
        case 117571586:
        case 117571587:
        case 117571588:
        case 117571589:
            return JUtils.isStorageLow(true) ? 0 : captureController.handleCommand(messageId, obj);
        case 117571590:
            // Starts a picker activity for result with request code 277, copying the hosting
            // activity's is_from_selfshow extra with a default of false. context must be an
            // Activity for these casts.
            Intent selectIntent = new Intent();
            selectIntent.setAction("velbevik.action.photopicker");
            selectIntent.putExtra("is_from_camera", true);
            selectIntent.putExtra("is_from_selfshow", ((Activity)context).getIntent().getBooleanExtra("is_from_selfshow", false));
            ((Activity)context).startActivityForResult(selectIntent, 277);
            ((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            break;
        case 117571591:
            LogUtils.log(Log.INFO,logTag +" CAMAPP_NOTIFY_TOOLBAR_BUTTON_CLOSE_CLICK "); 
            // Close and 117571661 are forwarded only in exact preview state. Otherwise they are
            // dropped and 0 is still returned.
            if (cameraState == CAMAPP_CAMERA_STATE_PREVIEW) {
                listener.handleEvent(117571591, null);
            }            
            break;
        case 117571655:
            listener.handleEvent(messageId, obj);
            break;
        case 117571659:
            LogUtils.log(Log.INFO, logTag + "receive select page close event");
            // Returns the page controller's own result instead of 0.
            return openPageController.hidePage();
        case 117571660:
            if (cameraState == CAMAPP_CAMERA_STATE_PREVIEW) {
                // Opens the page whose index is the Integer in obj, only in preview state.
                // Otherwise it returns 5, the same refusal code used while a capture is pending.
                return openPageController.showPage(((Integer) obj).intValue());
            }
            return 5;
        case 117571661:
            if (cameraState == CAMAPP_CAMERA_STATE_PREVIEW) {
                listener.handleEvent(117571661, obj);
            }
            break;
        case 117571665:
            // 117571665 turns face detection off and 117571666 turns it back on.
            faceController.enableFaceDetection(false);
            break;
        case 117571666:
            faceController.enableFaceDetection(true);
            break;
        default:
            break;
        }
        return 0;
    }

    
    /**
     * 117571654 recentres focus when a focus controller exists; 20 shows the low-storage toast
     * only if storage is low; 21 hides the message text. Always returns 0.
     */
    @Override
    public int handleEvent(int messageId, Object obj) {
        switch (messageId) {
        case 117571654:
            if (null != focusController) {
                focusController.centerFocus();
            }
            LogUtils.log(Log.INFO,logTag +" CAMAPP_NOTIFY_PREVIEW_CHANGED "); 
            break;
        case 20:
            if (JUtils.isStorageLow(true)) {
                toastMgr.showTextResource(messageView, R.string.ids_common_sdcard_not_ready);
                LogUtils.log(Log.INFO, logTag + " show quick msg");
            }
            break;
        case 21:
            toastMgr.hideText(messageView);
            break;
        default:
            break;
        }
        return 0;
    }
    
    /**
     * Always returns false, so under Handler.Callback rules the handler's own handleMessage still
     * runs after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.log(Log.INFO, logTag + " mode handle message " + msg.what);
        switch (msg.what) {
        case 117702663: {
            
            // The long-press timer from a held centre or camera key ends up as command 117571585.
            this.onCommand(117571585, null);
            break;
        }
        case 117702658: {
            // arg1 0 sets config 16777217 to false and 1 sets it to true; any other arg1 leaves it
            // unchanged.
            if (msg.arg1 == 0) {
                configMgr.setConfigValue(16777217, false);
            } else if (msg.arg1 == 1) {
                configMgr.setConfigValue(16777217, true);
            }
            
            break;
        }
        case 117702669: {
            // Forwards event 117571656 with a boxed Integer 0 as its object.
            listener.handleEvent(117571656, 0);
            break;
        }
        default:
            break;
        }
        
        return false;
    }
    
    /**
     * True only in exact preview state, so a paused mode is never idle.
     */
    protected boolean isIdle() {
        return (cameraState == CAMAPP_CAMERA_STATE_PREVIEW);
    }

    protected void onPrepare() {
    }

    protected void updateBottomBar() {
        if (null != bottomBar) {
            bottomBar.reset();
        }
    }

    /**
     * Template for subclasses. checkParameters may veto, then setupParameters edits the set, it is
     * written to the engine once and afterInitParameters runs with the same object. Returns false
     * when there is no engine or the check fails.
     */
    protected boolean initEngineParameters() {
        boolean bRes = false;
        LogUtils.log(Log.INFO, logTag + "initEngineParameters <----");
        if (null != cameraEngine) {
            MParameters mParameter = cameraEngine.getMParameters();
            if (checkParameters(mParameter)) {
                setupParameters(mParameter);
                cameraEngine.setParameters(mParameter);
                afterInitParameters(mParameter);
            } else {
                return false;
            }
            LogUtils.log(Log.INFO, logTag + "initEngineParameters --->");
            return true;
        }
        return bRes;
    }

    /**
     * Default hooks accept every parameter set and change nothing; subclasses override them to
     * apply and undo mode settings.
     */
    protected boolean checkParameters(MParameters mParameter) {
        return true;
    }

    protected void setupParameters(MParameters mParameter) {
    }

    protected void afterInitParameters(MParameters mParameter) {
    }

    protected void resetParameters(MParameters mParameter) {
    }

    /**
     * Closes any open page so a resumed mode starts with only the preview showing.
     */
    protected void resetView() {
        LogUtils.log(Log.INFO, logTag + " resetView ");
        if (openPageController.isPageShown()) {
            openPageController.hidePage();
        }
    }

    protected void onCapturing(boolean capturing) {
        LogUtils.log(Log.INFO, logTag + " onCapturing bCapturing = " + capturing);
    }

    /**
     * Any touch cancels the toast. On the preview layout, a touch while a page is open only closes
     * the page and returns false. Otherwise the gesture detector gets the event first, and the
     * touch detector only when the gesture detector did not consume it. Touches on other views
     * return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bRes = false;
        toastMgr.cancel();
        switch (v.getId()) {
        case CameraManager.PREVIEW_LAYOUT_ID:
            if (openPageController.isPageShown()) {
                openPageController.hidePage();
            } else {
                bRes = gestureDetector.onTouchEvent(event);
                if (!bRes) {
                    bRes = touchEventDetector.handleTouchEvent(event);
                }
            }
            break;
        default:
            break;
        }
        
        return bRes;
    }
    
    @Override
    public boolean onGesture(int type, int dir, int x, int y) {
        return false;
    }

    /**
     * Uses smooth zoom only when the camera supports it and config is not in secondary mode;
     * otherwise the value is written straight to the engine.
     */
    protected void onZoomValueChanged(int value) {
        MParameters param = cameraEngine.getMParameters();
        LogUtils.log(Log.INFO, "smoothzoom: onZoomValueChanged old target=" + zoomTarget
                + ", new target=" + value + ", state=" + smoothZoomState);
        if (param.isSmoothZoomSupported() && !configMgr.isSecondaryMode()) {
            // A new target arriving mid-zoom: from state 1 the engine is asked to stop and the
            // state moves to 2. In state 2 only the target changes, and onZoomChanged restarts
            // toward it when the engine reports the stop. A repeat of the current target while
            // zooming does nothing.
            if (zoomTarget != value && smoothZoomState != 0) {
                zoomTarget = value;
                if (smoothZoomState == 1) {
                    smoothZoomState = 2;
                    cameraEngine.stopSmoothZoom();
                    LogUtils.log(Log.INFO, "smoothzoom: current is start, call 'stopsmoothzoom', goto stopping");
                } else {
                    LogUtils.log(Log.INFO, "smoothzoom: current is stopping");
                }
            } else if (smoothZoomState == 0 && sensorZoomValue != value) { // current is
                // stopped, start
                // new
                zoomTarget = value;
                // From stopped, a zoom starts only if the value differs from what the engine last
                // reported. For example, a request for 10 with sensorZoomValue already 10 does
                // nothing.
                cameraEngine.startSmoothZoom(value);
                smoothZoomState = 1;
                LogUtils.log(Log.INFO, "smoothzoom: current is stopped, call 'startsmoothzoom', goto start");
            }
        } else {
            param.setZoom(value);
            cameraEngine.setParameters(param);
        }
    }

    /**
     * Engine callback during smooth zoom. It records the reported value for the start check in
     * onZoomValueChanged.
     */
    @Override
    public void onZoomChanged(int value, boolean bStop) {
        LogUtils.log(Log.INFO, logTag + "smoothzoom: onZoomChange from sensor. value=" + value
                + ", stop=" + value);
        sensorZoomValue = value;
        MParameters param = cameraEngine.getMParameters();
        param.setZoom(value);
        LogUtils.log(Log.INFO, logTag + "smoothzoom: sensor stop =" + bStop + ", " + " current state=" + smoothZoomState);
        // Worked case: the target changes to 15 while zooming toward 10, and the engine stops at
        // 12 with bStop true. Since 12 differs from 15 the zoom restarts toward 15 in state 1. A
        // later stop at 15 returns the state to 0.
        if (bStop && smoothZoomState != 0) {
            LogUtils.log(Log.INFO, logTag + "smoothzoom: sensor stop and current state is not stopped.");
            if (zoomTarget != -1 && value != zoomTarget) {
                cameraEngine.startSmoothZoom(zoomTarget);
                smoothZoomState = 1;
                LogUtils.log(Log.INFO, logTag + "current value=" + value + ", target=" + zoomTarget
                        + ", continue call 'startsmoothzoom', go to start");
            } else {
                smoothZoomState = 0;
                LogUtils.log(Log.INFO, logTag + "current value=" + value + ", target=" + zoomTarget
                        + ", equal so goto stopped");
            }
        } else {
            LogUtils.log(Log.INFO, logTag + "smoothzoom: (sensor not stop) or (current state is stop)");
        }
    }
    @Override
    public boolean onTouchEventBegin(TouchEventDetector detector) {
        return false;
    }
    
    @Override
    public boolean onTouchEventEnd(TouchEventDetector detector) {
        return false;
    }
    
    @Override
    public void onTouchEventCancel(TouchEventDetector detector) {
        
    }
    
    @Override
    public void onDown(int x, int y) {
        
    }
    
    @Override
    public void onScroll(int x, int y) {

    }

    /**
     * A single tap schedules the zoom bar to hide after the delay.
     */
    @Override
    public void onSingleTouchUp(int x, int y) {
        if (zoomSeekbar != null) {
            zoomSeekbar.hideZoomBar(ZoomSeekbar.HIDE_TIME.HIDE_DELAY);
        }
        LogUtils.log(Log.INFO, logTag +"onSingleTouchUp ");
    }
    
    /**
     * The capture entry points do nothing and report false here.
     */
    @Override
    public boolean startCapture() {
        return false;
    }

    @Override
    public boolean startBurstCapture() {
        return false;
    }

    @Override
    public boolean cancelCapture() {
        return false;
    }
    
    @Override
    public boolean stopCapture() {
        return false;
    }

    /**
     * Bundle of shared collaborators and sizes that init copies into fields. Its fields are
     * package-private, so it is filled within this package. init dereferences rootView, configMgr
     * and captureController, so those must be set.
     */
    public static class ModeBaseInfo {
        Context context;
        CameraEngine cameraEngine;
        RelativeLayout rootView;
        ConfigMgr configMgr;
        MediaManager mediaManager;
        ToastMgr toastMgr;
        ImageSaver imageSaver;
        SoundPlayer soundPlayer;
        IBase listener;
        CaptureController captureController;
        Handler handler;
        TimerUI timerUI;
        FocusController focusController;
        FaceController faceController;
        
        boolean modeOption;
        int modeArg1;
        int modeArg2;
        int previewWidth;
        int previewHeight;
    }
    
    /**
     * Reads the system stream volume; onTick vibrates instead of playing a sound when it is 0.
     */
    protected int getVolume() {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    @Override
    public void onEnter() {
        
    }

    @Override
    public void onExit() {
        
    }
    
    /**
     * Sets config 16777217 to true when the timer starts; onCancel sets it back to false.
     */
    @Override
    public void onStart() {
        configMgr.setConfigValue(16777217, true);
    }
    
    /**
     * Hides the countdown display when the timer finishes.
     */
    @Override
    public void onFinish() {
        timerUI.setVisibility(false);
    }
    
    @Override
    public void onTick(int count) {
        // With system volume above zero a tick sound plays unless config 16777225 is true. With
        // volume zero the device vibrates for 100 ms instead. The display then shows count either
        // way.
        if (getVolume() != 0) {
            if (!((Boolean)configMgr.getConfigResult(16777225).value)) {
                soundPlayer.play(4097);
            }
        } else {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100L);
        }
        timerUI.setVisibility(true);
        timerUI.setTime(count);
    }
        
    /**
     * Stops any tick sound, hides the countdown and clears config 16777217.
     */
    @Override
    public void onCancel() {
        soundPlayer.stop();
        timerUI.setVisibility(false);
        configMgr.setConfigValue(16777217, false);
    }
}
