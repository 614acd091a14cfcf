package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.SystemReceiverMgr;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera.timermgr.TimerUI;
import com.arcsoft.camera.ui.GuidePage;
import com.arcsoft.camera.ui.ModeSwitcher;
import com.arcsoft.camera.ui.PreviewBottomBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.PreviewTopBar;
import com.arcsoft.camera.ui.SwitchAnimation2;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.ui.ZoomSeekbar;
import com.arcsoft.camera365.CameraStore;
import com.arcsoft.camera365.R;
import com.velbevik.show.utils.Rotate3dAnimation;

/**
 * CameraManager class, which manages the operation and UI of camera. 
 *
 */
public class CameraManager extends RelativeLayout implements SurfaceHolder.Callback, ConfigMgr.OnConfigChangedListener, CameraEngine.OnCameraOpenError, IBase {

	private final static int FLAG_ZERO = 0;
    private final static int FLAG_FOUR = 4;
    private final static int FLAG_TWO = 2;
    //Show of 1:1
    public static final String ONE_TO_ONE_PREF_KEY = "is_1to1";
    //Mode Switch
    private static final int MODE_ZERO = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    //Animation duration
    private static final int FLIP_DURATION_MS = 500;
    public static final int MODE_FLAG_ONE = 1;
    public static final int DEFAULT_DELAY_MS = 100;
    //Preview layout component Id
    public static final int PREVIEW_LAYOUT_ID = 0x7E000000;
    //Cover component Id
    public static final int COVER_VIEW_ID = 0x7E000032;
    //Guide component Id
    public static final int GUIDE_PAGE_ID = 0x7E000001;    
	//Bottom bar component Id
    public static final int BOTTOM_BAR_ID = 0x7E000002;
    //Top bar component Id
    public static final int TOP_BAR_ID = 0x7E000003;
    //Face bound component Id
    public static final int FACE_BOUND_ID =  0x7E000004;
    //Focus view component Id
    public static final int FOCUS_VIEW_ID = 0x7E000005;
    //Mode switcher component Id
    public static final int MODE_SWITCHER_ID = 0x7E000006;
    //Zoom seekbar component Id
    public static final int ZOOM_SEEKBAR_ID = 0x7E000008;
	//Indicator text component Id
    public static final int INDICATOR_TEXT_ID = 0x7E000016;

	//Sound id
	public static final int SOUND_TIMER_ID = 0x00001001;
	// Mode id
	public static final int MODE_ID_4098 = 0x00001002;
	public static final int MODE_ID_4099 = 0x00001003;
	//Log tag
    private static final String LOG_TAG = "CameraManager ";
    private AnimationDrawable loadingAnimation;
    //Activity Context
    Context context = null;
    private CameraEngine cameraEngine = null;
    //Entry flag
    private int entryFlag = FLAG_ZERO;
    //Launch mode
    private int launchMode = FLAG_ZERO;
    //Front preview fix value
    private int frontPreviewFix = 0;
    //Front capture fix value
    private int frontCaptureFix = 0;
    //Back preview fix value
    private int backPreviewFix = 0;
    //Back capture fix value
    private int backCaptureFix = 0;
	//Mode abstract template
    AbsCameraMode currentMode = null;
    //The top bar 
    private PreviewTopBar topBar = null;
    //The bottom bar
    private PreviewBottomBar bottomBar = null;
    //The preview view layout
    PreviewLayout previewLayout = null;
    //The cover view
    private View coverView = null;
    //The guide page
    private GuidePage guidePage = null;
    //The toast manager
    private ToastMgr toastMgr = null;
    //The indicator text
    private TextView indicatorText = null;
	//Configuration manager
    ConfigMgr configMgr = null;
	//The media manager
    private MediaManager mediaManager = null;
	//The system receiver manager
    private SystemReceiverMgr receiverMgr = null;
	//The image saver
    private ImageSaver imageSaver = null;
	//The sound player
    private SoundPlayer soundPlayer = null;
	//The mode basic information
    private AbsCameraMode.ModeBaseInfo modeInfo = null;
	//The switch animation
    private SwitchAnimation2 switchAnimation = null;
	/**The time manager.**/
    LogTimeEx timer = null;
	//The capture controller
    private CaptureController captureController = null;
    //The focus controller
    private FocusController focusController = null;
    //The face controller
    private FaceController faceController = null;
    //The timer ui
    private TimerUI timerUi = null;
    //The face bound view
    private ImageView faceBoundView = null;
    //Secondary image view
    private ImageView secondaryImageView = null;
    //The UI handler
    private final Handler uiHandler = new CameraMessageHandler(this);
	//The thread that powers on the camera device
    private DevicePowerOnThread powerOnThread = null;
	/** camera is Opened or closed. **/
    boolean cameraOpened = false;
	/** pause the preview. **/
    private boolean paused = false;
	//The surface holder
    private SurfaceHolder surfaceHolder = null;
    /** launch time. **/
    LogTimeEx launchTimer = null;

    //Constructor
    public CameraManager(Context context)
    {
        super(context);
        this.context = context;
    }

    //constructor with attrs
    public CameraManager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    //Set up 
	public void setup(CameraEngine sharedCameraEngine, ConfigMgr defaultConfigMgr, int flag, int mode)
    {
        LogUtils.log(4, LOG_TAG + "onCreate <----");
        ((Activity)context).getIntent();    
		//get the fix value from the camera store
        frontPreviewFix = CameraStore.getInstance().getFrontPreviewFix();
        frontCaptureFix = CameraStore.getInstance().getFrontCaptureFix();
        backPreviewFix = CameraStore.getInstance().getBackPreviewFix();
        backCaptureFix = CameraStore.getInstance().getBackCaptureFix();      
        timer = new LogTimeEx();
        timer.markAll();
		//Set the camera engine
        cameraEngine = sharedCameraEngine;
        configMgr = defaultConfigMgr;
        configMgr.setListener(this);
        entryFlag = flag;
        launchMode = mode;
        // Setting key 16777224 to 0 on a device with at most one camera makes later reads of this
        // key, such as the power-on thread's open call, use camera id 0.
        if (cameraEngine.getNumOfCameras() <= 1 ){
        	configMgr.setConfigValue(16777224, Integer.valueOf(0));
        }
        cameraEngine.setOnCameraOpenError(this);
        //Draw background
        View bgView = new View(context);
		//Decode the bg_common
        Bitmap bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_common1);
        BitmapDrawable bg = new BitmapDrawable(bmpBg);
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bg.setDither(true);
        bgView.setBackgroundDrawable(bg);
        LayoutParams bgParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(bgView, FLAG_ZERO);
        previewLayout = new PreviewLayout(context, this);
        previewLayout.setId(PREVIEW_LAYOUT_ID);
        // The preview layout goes in at index 1, directly above the background view at index 0, so
        // every view added later draws on top of the preview.
        addView(previewLayout, MODE_ONE);      
        LogUtils.log(4, LOG_TAG + "onCreate before switch mode cost: " + timer.get_I_TimeSpace());      
		//Get the action type
        int actionType = ((Activity) context).getIntent().getIntExtra("action_type", FLAG_ZERO);       
		//Initialize the face bound view
        if (actionType == 3 || actionType == 8 || actionType == 7) {
            faceBoundView = new ImageView(context);
            faceBoundView.setId(FACE_BOUND_ID);
            RelativeLayout.LayoutParams facelp = new RelativeLayout.LayoutParams(
					ScaleUtils.scaleAdaptive(498), ScaleUtils.scaleAdaptive(680));
            facelp.addRule(RelativeLayout.CENTER_IN_PARENT);
            faceBoundView.setBackgroundResource(R.drawable.face_bound);
            addView(faceBoundView, facelp);
        }
        coverView = new View(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        coverView.setVisibility(View.GONE);
        coverView.setId(COVER_VIEW_ID);
        addView(coverView, rlp);      
		//Record time cost.
        
        //Initialize the toast manager
        timer.markI();
        toastMgr = new ToastMgr();
        toastMgr.setMargin(0, 0.2f);
		//Initialize the media manager
        mediaManager = MediaManager.getInstance(context);
        mediaManager.refresh();
        LogUtils.log(4, LOG_TAG + "onCreate MediaManager cost: " + timer.get_I_TimeSpace());
		//Initialize the receiver manager
        timer.markI();
        receiverMgr = new SystemReceiverMgr(this);
        LogUtils.log(4, LOG_TAG + "onCreate SystemReceiverMgr cost: " + timer.get_I_TimeSpace());
		//Initialize the sound player
        timer.markI();
        soundPlayer = new SoundPlayer();
        if (soundPlayer != null)
        {
        	soundPlayer.load(this.SOUND_TIMER_ID, context, R.raw.cam_timer);
        }
        LogUtils.log(4, LOG_TAG + "onCreate SoundPlayer cost: " + timer.get_I_TimeSpace());
		//Initialize the image save
        timer.markI();
        imageSaver = new ImageSaver(mediaManager, configMgr, receiverMgr);
        LogUtils.log(4, LOG_TAG + "onCreate ImageSaver cost: " + timer.get_I_TimeSpace());
		//Add the base User Interface
        timer.markI();
        LogUtils.log(4, LOG_TAG + "onCreate add base ui cost: " + timer.get_I_TimeSpace());
		//Initialize the top bar
        timer.markI();
        topBar = new PreviewTopBar(context, configMgr, toastMgr);
        topBar.setId(TOP_BAR_ID);
		//Launch mode 32768 adjusts the top bar
        if (this.launchMode == 32768)
        {
        	topBar.hideScaleLayout();
        }
        LayoutParams topRlp = new LayoutParams(LayoutParams.FILL_PARENT, ScaleUtils.scaleAdaptive(400));
        topRlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBar.setOnScaleChangeListener(new PreviewScaleListener(this));
        addView(topBar, topRlp);
        if (cameraEngine.getNumOfCameras() <= 1)
        {
        	topBar.setSwitchCameraVisibility(false);
        }
        //Add the mode switcher above the bottom bar, under the zoom seek bar.
        ModeSwitcher modeSwitcher = new ModeSwitcher(context);
        modeSwitcher.setId(MODE_SWITCHER_ID);
        LayoutParams mlp = new LayoutParams(LayoutParams.FILL_PARENT, ScaleUtils.scaleAdaptive(200));
        mlp.addRule(RelativeLayout.ABOVE, BOTTOM_BAR_ID);
        addView(modeSwitcher, mlp);
		//Add the zoom seek bar.
        ZoomSeekbar zoomSeekbar = new ZoomSeekbar(context);
        zoomSeekbar.setId(ZOOM_SEEKBAR_ID);
        LayoutParams zlp = new LayoutParams(ScaleUtils.scaleAdaptive(694), ScaleUtils.scaleAdaptive(42));
        zlp.bottomMargin = ScaleUtils.scaleAdaptive(30);
        zlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        zlp.addRule(RelativeLayout.ABOVE, BOTTOM_BAR_ID);
        addView(zoomSeekbar, zlp);
        zoomSeekbar.setConfig(configMgr, 16781315);
        zoomSeekbar.hideZoomBar(ZoomSeekbar.HIDE_TIME.HIDE_AT_ONCE);
        LogUtils.log(4, "CameraManager [SW performance launch ] onCreate total cost: " + timer.getTotalTimeSpace());
		//Add the bottom bar base information
      
        bottomBar = new PreviewBottomBar(context, configMgr, toastMgr);
        bottomBar.setId(BOTTOM_BAR_ID);
		//Hide the album for these launch modes
        if (this.launchMode == 16384 ||
            this.launchMode == 32768 ||
            this.launchMode == 5632 ||
            this.launchMode == 12800 ||
            this.launchMode == 12801 ||
            this.launchMode == 12802) {
        	bottomBar.setAlbumVisibility(805306369, false);
        }
        LayoutParams bottomRlp = new LayoutParams(LayoutParams.FILL_PARENT, ScaleUtils.scaleAdaptive(212));
        bottomRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomRlp);
 
        //Showing the switch animation
        switchAnimation = new SwitchAnimation2(context, this);
        RelativeLayout.LayoutParams aniRlp =
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, UIGlobalDef.screenSize.height);
        addView(switchAnimation, aniRlp);  
        switchAnimation.setBackgrounds(R.drawable.camera_center,
                                       R.drawable.camera_remote,
                                       R.drawable.camera_close);
        guidePage = new GuidePage(context);
        guidePage.setId(GUIDE_PAGE_ID);
        LayoutParams glp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(guidePage, glp);
        //Initialize the face controller
        faceController = new FaceController(context, configMgr, cameraEngine, previewLayout);
        //Initialize the focus controller
        focusController = new FocusController(context, configMgr, cameraEngine, previewLayout);
        focusController.setFaceController(faceController);
        timerUi = new TimerUI(context, previewLayout);      
        TimerController timerController = new TimerController(context, uiHandler, configMgr);
        captureController = new CaptureController(context, focusController, timerController);      
        indicatorText = new TextView(context);
        indicatorText.setId(INDICATOR_TEXT_ID);
        indicatorText.setVisibility(View.INVISIBLE);
        indicatorText.setTypeface(Typeface.DEFAULT_BOLD);
        indicatorText.setBackgroundResource(R.drawable.ic_indicator_bg);
        RelativeLayout.LayoutParams indicatorTextRlp = 
        		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorTextRlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorTextRlp.addRule(RelativeLayout.BELOW, TOP_BAR_ID);
        indicatorTextRlp.topMargin = ScaleUtils.scaleAdaptive(100);
        addView(indicatorText, indicatorTextRlp);   
        LogUtils.log(4, "CameraManager [SW performance launch ] onCreate total cost: " + timer.getTotalTimeSpace());
        LogUtils.log(4, LOG_TAG + "onCreate ---->");  
		//Start the thread that opens the camera device
        powerOnThread = new DevicePowerOnThread();  
        powerOnThread.start();
        LogUtils.log(4, LOG_TAG + "Start thread to PowerOn Camera Device, property=" + powerOnThread.getPriority()); 
    }
   
    /** initialize camera manager in both engine and UI . */   
    public void init() {
        LogUtils.log(4, LOG_TAG + " init <----");   
		//Get supported parameters and set as supported values in configMgr.
        refreshSupportedParams();        
        //Currently use the current mode config as mode directly.
        int localMode = (Integer) configMgr.getConfigResult(16777221).value;
        LogUtils.log(4, LOG_TAG + "iMode = " + localMode);
        // For these launch modes, a stored mode of 0 is replaced by 65537 before it is written
        // back to key 16777221. For other launch modes the stored value is passed through
        // unchanged, and createMode2 only recognises 65537, 65540 and 65552.
        if (launchMode == 0
				|| launchMode == 16384
		        || launchMode == 32768
				|| launchMode == 4098
				|| launchMode == 5632
	            || launchMode == 12800
	            || launchMode == 12801
	            || launchMode == 12802) {
			if (localMode == 0)
				localMode = 65537;
        }       
        boolean isNeedAutoSave = ((Activity) context).getIntent().getBooleanExtra("need_auto_save", false);
        configMgr.setConfigValue(16777221, localMode);
		//create Mode
        createMode2(localMode);
        LogUtils.log(4, LOG_TAG + "onCreate switch mode cost: " + timer.get_I_TimeSpace());      
		//Set up the mode base information
        modeInfo = new AbsCameraMode.ModeBaseInfo();
        modeInfo.context = context;
        modeInfo.cameraEngine = cameraEngine;
        modeInfo.rootView = this;
        modeInfo.listener = this;
        modeInfo.configMgr = configMgr;
        modeInfo.mediaManager = mediaManager;
        modeInfo.previewWidth = entryFlag;
        modeInfo.previewHeight = launchMode;
        modeInfo.soundPlayer = soundPlayer;
        modeInfo.toastMgr = toastMgr;
        modeInfo.imageSaver = imageSaver;
        modeInfo.handler = uiHandler;
        modeInfo.captureController = captureController;
        modeInfo.timerUI = timerUi;
        modeInfo.focusController = focusController;
        modeInfo.faceController = faceController;
        modeInfo.modeOption = isNeedAutoSave; 
        modeInfo.modeArg1 = frontCaptureFix;
        modeInfo.modeArg2 = backCaptureFix;		
        timer.markI();
        // This is the second init on the same mode instance, this time with the filled-in base
        // info.
        currentMode.init(modeInfo);  
        switchAnimation.playHideAnimation();
        LogUtils.log(4, LOG_TAG + "init cost total: " + timer.get_I_TimeSpace());
        LogUtils.log(4, LOG_TAG + " init ---->");
    }
		   
    /** release thread and message. */
    public void release()
    {
        LogUtils.log(4, LOG_TAG + " unInit <----");
        // imageSaver and soundPlayer are used here without a null check. The other members are
        // checked and then set to null, so a second release() reaches those two again.
        imageSaver.shutdown();
        if (currentMode != null)
        {
            currentMode.uninit();
            currentMode = null;
        }
        if (mediaManager != null)
        {
            mediaManager.closeCursor();
            mediaManager = null;
        }
        if (cameraEngine != null)
        {
            cameraEngine.close();
            cameraEngine.destroy();
            cameraEngine = null;
        }
        soundPlayer.release();
        LogUtils.log(4, LOG_TAG + " unInit ---->");
    }
       
    /** refresh preview surface. */
    public void refreshPreviewSurface() {
        LogUtils.log(4, LOG_TAG + "onPreviewSurfaceChanged <--- ");
        if (currentMode != null) {
            currentMode.onPreviewSurfaceChanged();
        }
        LogUtils.log(4, LOG_TAG + "onPreviewSurfaceChanged ---> ");
    }
    
    /** called on pause. */ 
    public void pauseCamera()
    {
        LogUtils.log(4, LOG_TAG + " onPause <----");
        paused = true;
        // Key 16777217 is set to false at the start of the pause and set back to true on event
        // 117571661.
        configMgr.setConfigValue(16777217, false);       
		//Wait for power on
        waitForPowerOn();      
        // Pending saves are drained before the mode is paused, so images already captured are
        // written out first.
        imageSaver.waitForPendingSaves();
        if (currentMode != null && modeInfo != null)
        {            
            currentMode.onPause();
        }
        cameraEngine.suspend();
        //Clean up the toast.
        if (toastMgr != null) {
            toastMgr.cancel();
        }
        //Stop the system receivers
        if (receiverMgr != null) {
            // Receivers 1, 3, 2, 4 and 6 are stopped here. resumeCamera starts only 1, 3, 2 and 4;
            // receiver 6 is started only through event 73.
            receiverMgr.stopMgr(context, 1);              
            //Stop location service
            if (1 == ((Integer) configMgr.getConfigResult(16781330).value).intValue()) {            		
            	receiverMgr.stopLocation(3);                   
            }
            receiverMgr.stopMgr(context, 3);
            receiverMgr.stopMgr(context, 2);     
            receiverMgr.stopMgr(context, 4);   
            receiverMgr.stopMgr(context, 6);          
        }
        LogUtils.log(4, LOG_TAG + " onPause ---->");
    }

	/** Exit switching animation. */
	public void stopSwitchAnimation() {
		switchAnimation.playShowAnimation();
	}

    /** Notify resume for camera app. */    
    public void resumeCamera() {
        LogUtils.log(4, LOG_TAG + " doOnResume <----");
        timer.markI();
        // The surface is rebound before the mode resumes, so the engine has a display target
        // whenever surfaceHolder is set.
        bindSurface();
        //Start listening the intent receiver
        if (receiverMgr != null) {
            receiverMgr.startMgr(context, 1);
            receiverMgr.startMgr(context, 3);            
          	//The switch of location information
            if (1 == (Integer) configMgr.getConfigResult(16781330).value) {            	
                receiverMgr.startLocation(3);               
            }
            receiverMgr.startMgr(context, 2); 
            receiverMgr.startMgr(context, 4);
        }
        if (currentMode != null) {
            // The argument tells the mode whether a surface is currently available.
            currentMode.onResume(surfaceHolder != null);
        }
        LogUtils.log(4, LOG_TAG + "onResume total cost: " + timer.get_I_TimeSpace());
        LogUtils.log(4, LOG_TAG + " doOnResume ---->");
    }

    //Notify KEY_UP for camera app.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return (currentMode != null ? currentMode.onKeyUp(keyCode, event) : false);
    }
    
	//Notify KEY_DOWN for camera app.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return (currentMode != null ? currentMode.onKeyDown(keyCode, event) : false);
    }
    
    /** Switch to a specific mode among capture samples.
     * @param modeFlag, including:
     * - MODE_ZERO: switch to the given mode;
     * - MODE_TWO: switch to the next camera sensor.
     *  mode, the mode that need switch to. */
    void switchMode(final int modeFlag, int mode) {
    	LogUtils.log(4, LOG_TAG + "switchMode flag: " + modeFlag + " mode: " + mode + " <----");
        timer.markI();
        timer.markII();
    	//Destroy mode
       	destroyMode();   
    	if (modeFlag == MODE_TWO)
        {       		
			//Switch to the next camera id
			switchCameraSensor((((Integer) configMgr.getConfigResult(16777224).value + 1)
			        % cameraEngine.getNumOfCameras()));
			//Get the current mode
			mode = (Integer) configMgr.getConfigResult(16777221).value;           
			onModeSwitchDone();              
        }
    	else if (modeFlag == MODE_ZERO)
    	{
            // Only a MODE_ZERO switch stores the requested mode and shows a toast for it. A
            // modeFlag that is neither 0 nor 2 recreates the given mode without storing it.
            configMgr.setConfigValue(16777221, mode);            
			//Show the toast of the new mode
    		switch (mode)
            {
                case  65537:
            	    toastMgr.showResource(context, R.string.ids_auto_toast_mode, Toast.LENGTH_SHORT, true);
            	    break;
                case  65540:
            	    toastMgr.showResource(context, R.string.ids_selfportrait_toast_mode, Toast.LENGTH_SHORT, true); 
            	    break;
                case  65552:
            	    toastMgr.showResource(context, R.string.ids_timer_toast_mode, Toast.LENGTH_SHORT, true);
            	    break;
                default:
            	    break;
            }
        }

		LogUtils.log(4, LOG_TAG + "switchMode prepare cost: " + timer.get_I_TimeSpace());
    	LogUtils.log(4, LOG_TAG + "switchMode closeMode cost: " + timer.get_I_TimeSpace());
        //Create mode
    	createMode2(mode);                  
        // Preview is restarted after the new mode is created, because the new mode and any new
        // sensor need the surface reattached.
        cameraEngine.setPreviewDisplay(surfaceHolder);
        cameraEngine.startPreview();
        LogUtils.log(4, LOG_TAG + "switchMode cost total: " + timer.get_II_TimeSpace());
        LogUtils.log(4, LOG_TAG + "switchMode flag: " + modeFlag + " mode: " + mode + " ---->");
    }

    /** create a instance of concrete mode, and setup relation in UI. */
    private void createMode2(int mode) {
        LogUtils.log(4, LOG_TAG + " createMode(" + mode + ") <----");
        timer.markI();
        // For a mode other than 65537, 65540 or 65552, the auto mode is created instead.
        switch (mode)
        {
            case  65537:
        	    currentMode = new ModeAuto(context);
        	    break;
            case  65540:
        	    currentMode = new ModeSelfPortraitShot(context);
        	    break;
            case  65552:
        	    currentMode = new ModeTimerShot(context);
        	    break;
            default:
        	    LogUtils.log(1, "***************** error for not such mode! **********************");
        	    currentMode = new ModeAuto(context);
        	    break;
        }
        // The mode view is inserted at child index 4, inside the existing stack of children rather
        // than on top, so bars added later still draw over it.
        addView(currentMode, FLAG_FOUR, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        currentMode.init(modeInfo);
        LogUtils.log(4, LOG_TAG + "createMode  ---->cost: " + timer.get_I_TimeSpace());
    }

    /** destroy the instance of current mode, release UI resource. */
    private void destroyMode()
    {
        LogUtils.log(4, LOG_TAG + "destroyMode <----");
        if (currentMode != null)
        {
            currentMode.uninit();
            // Removing the view as well as uninitialising it keeps a single mode view in the
            // layout between switches.
            removeView(currentMode);
            currentMode = null;
        }

        LogUtils.log(4, LOG_TAG + "destroyMode ---->");
    }
   
    /** Close the camera, open the given camera sensor and refresh its parameters.
     * @param cameraId, the camera sensor ID. */
    private void switchCameraSensor(int cameraId) {
        LogUtils.log(4, LOG_TAG + "switchCameraSensorID <----");        
        //Change sensor id to new id.
        configMgr.setConfigValue(16777224, cameraId);
        // The old camera is closed before the new id is opened, so the engine never holds two
        // devices at once.
        cameraEngine.close();
        cameraEngine.open(cameraId);
        setDisplayOrientation(cameraId);        
    	//Refresh supported parameters
        refreshSupportedParams();
        focusController.refreshFocusParameters();
        LogUtils.log(4, LOG_TAG + "switchCameraSensorID ---->");
    }
    
    private void setDisplayOrientation(int cameraId) {
        if (cameraEngine != null) {
            MCameraInfo info = cameraEngine.getCameraInfo(cameraId);
            if (info != null) {
                // Display orientation is computed from camera info and screen rotation. Every
                // result is kept in the range 0 to 359.
                final int degrees = JUtils.getDisplayRotationDegrees((Activity) context);
                int result = 0;
				//Front camera
                if (info.facing == MCameraInfo.FACING_FRONT) {
                    // For the front camera the sum is mirrored and then the fix is added. For
                    // example, orientation 270 and degrees 90 give (270 + 90) % 360 = 0, which
                    // mirrors to 0. A front preview fix of 90 then gives 90.
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                    result += frontPreviewFix;
                    result %= 360;
                } else {
					//Back camera
                    result = (info.orientation - degrees + 360) % 360;
                    result += backPreviewFix;
                    result %= 360;
                }
                LogUtils.log(4, LOG_TAG + "setDisplayOrientation result=" + result);
                cameraEngine.setDisplayOrientation(result);
            }
        }
    }

    @Override
    public int onConfigChanged(int key, Object value) {
        int result = 0;
        switch (key) {
			case 117901440:  			  					                    
				// Event 117901445 is raised with true before the mode switch and with false after
				// it, bracketing the switch.
				handleEvent(117901445, Boolean.valueOf(true));
				switchMode(MODE_ZERO, (Integer) value);
				handleEvent(117901445, Boolean.valueOf(false));
				break;           
            default:
                if (currentMode != null) {
                    result = currentMode.onSettingNotify(key, value);
                }
                break;
        }
        return result;
    }
    
    @Override
    public int handleEvent(int event, Object obj) {
        int ret = 0;
        switch (event) {
            case 19:    												    	
            	if (toastMgr != null) {
                	LogUtils.log(4, LOG_TAG + " cancel quick msg");
                }
                break;         	
            case 20:          	
                LogUtils.log(4, LOG_TAG + " detect KEY_STORAGE_UNMOUNTED");
                if (currentMode != null) {
                    currentMode.handleEvent(event, obj);                            
                }                   
                break;
            case 21:
                LogUtils.log(4, LOG_TAG + "****** Notify Storage *******");
                if (mediaManager != null) {
                    mediaManager.refresh();
                }
                if (currentMode != null) {
                    currentMode.handleEvent(event, obj);                    
                }                
                break;
            case 117571591:
                stopSwitchAnimation(); 
                break;
            case 57:               
                // Events 57, 73 and 41 cast obj straight to Boolean, so callers have to pass a
                // non-null Boolean.
                if ((Boolean) obj) {
                    receiverMgr.startMgr(context, 4);
                } else {
                    receiverMgr.stopMgr(context, 4);                  	 	  
                }
              	break;
            case 73:            
                if ((Boolean) obj) {
                    receiverMgr.startMgr(context, 6);
                } else {
                    receiverMgr.stopMgr(context, 6);
                }
               	break;
            case 41:             	
                if ((Boolean) obj) {
                    // Start searching for location.
                    receiverMgr.startLocation(3);
                } else {
                    receiverMgr.stopLocation(3);
                }
                break;                           	
            case 117571655:      	
                // The engine event is forwarded to the UI thread as a handler message instead of
                // being handled inline.
                uiHandler.sendEmptyMessage(117702670);
                break;
            case 117571652:            	
                MSize optimalPreviewSize = (MSize) obj;
                setPreviewSurfaceSize(optimalPreviewSize);
                break;
            case 117571661: {                
                int localMode = (Integer) obj;
                // Key 16777217 is set back to true here, undoing the false written by pauseCamera.
                configMgr.setConfigValue(16777217, true);
                if (localMode == 65552) {
                	bottomBar.shutterButton.setImageResource(R.drawable.btn_countdown);
                } else {
                	bottomBar.shutterButton.setImageResource(R.drawable.btn_takepic);
                }
                // This local copy shadows the currentMode field inside this case. Only the mode id
                // is handed to the runnable.
                final int currentMode = localMode;
                uiHandler.post(new ModeResetRunnable(this, currentMode));               
                break;
            }
            case 117571657:
                if (receiverMgr != null && obj != null) {
                    // The location is copied only when both the receiver manager and obj are
                    // present.
                    LocationMgr.MLocationInfo.copyFrom((LocationMgr.MLocationInfo) obj, (LocationMgr.MLocationInfo) receiverMgr.queryState(3));
                }
                break;
            case 117571663:            	
                uiHandler.post(new ActivityFinishRunnable(this));
                break;
            case 117571664:
           	 break;        
            default:
                if (currentMode != null) {
                    ret = currentMode.handleEvent(event, obj);
                }
                break;
        }
        return ret;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (currentMode != null) {
            currentMode.onWindowFocusChanged(hasFocus);
        }
    }
    
    /** Resize the preview surface to the aspect ratio of the optimal size, within the screen,
     * and set the optimal size as preview size.
     * @param optimalSize, the optimal size previewSize can be set.*/   
    private void setPreviewSurfaceSize(MSize optimalSize)
    {
		//Resize preview surface.
        LayoutParams lp = (LayoutParams) previewLayout.getLayoutParams();
        int oldWidth = lp.width;
        int oldHeight = lp.height;
        LogUtils.log(4, LOG_TAG + "setPreviewSurfaceSize old w=" + oldWidth + ", h= " + oldHeight + " <----");
        //Current screen size
        int screenWidth = UIGlobalDef.screenSize.width;
        int screenHeight = UIGlobalDef.screenSize.height;
		//Get the aspect ratio
        float aspectPreview = optimalSize.height * 1.f / optimalSize.width;
        float aspectScreen =  screenWidth * 1f / screenHeight;
        // If the preview aspect is within 1% of the screen aspect, or wider than it, the surface
        // fills the screen width. Otherwise it fills the screen height. For example, a 1280x720
        // preview on a 720x1280 screen gives 0.5625 / 0.5625 = 1.0, so the width branch is taken.
        if (aspectPreview / aspectScreen > 0.99f) {
        	final int BOTTOM_MARGIN = ScaleUtils.scaleAdaptive(102);
            int bottomOffset = BOTTOM_MARGIN / 2;
            lp.width = screenWidth;
            // The height is rounded to the nearest pixel. For example, 720 / 0.5625 + 0.5 gives
            // 1280.
            lp.height = (int) (lp.width / aspectPreview + 0.5);
            lp.leftMargin = 0;
            lp.rightMargin = 0;           
			//Shift the surface up by the offset, without a negative top margin.
            if ((screenHeight - lp.height) / 2 - bottomOffset < 0) {
                bottomOffset = (screenHeight - lp.height) / 2;
            }
            lp.topMargin = (screenHeight - lp.height) / 2 - bottomOffset;
            // The offset removed from the top is added to the bottom, so topMargin + height +
            // bottomMargin still add up to the screen height.
            lp.bottomMargin = bottomOffset + (screenHeight - lp.height) / 2;
        } else {
        	//Fill the screen height and center horizontally.
            lp.height = screenHeight;
            // Width is height times the aspect ratio, centered by splitting the leftover width
            // equally between the two side margins.
            lp.width = (int) (lp.height * aspectPreview + 0.5);
            lp.leftMargin = (screenWidth - lp.width) / 2;
            lp.rightMargin = (screenWidth - lp.width) / 2;
            lp.topMargin = 0;
            lp.bottomMargin = 0;
        }
		//Show masks for launch mode 32768, or when the 1:1 preference is off
		if (launchMode == 32768) {
			// The mask size is half the difference between height and width. For example, 1280 by
			// 720 gives 280 at each side for a square view.
			previewLayout.showMasks(context, (lp.height - lp.width) / 2);
		} else {
			boolean is1to1 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(
					CameraManager.ONE_TO_ONE_PREF_KEY, true);
			if (!is1to1) {
				previewLayout.showMasks(context, (lp.height - lp.width) / 2);
			}
		}   
		//Update UIGlobalDef
        UIGlobalDef.previewSize.width = lp.width;
        UIGlobalDef.previewSize.height = lp.height;        
		//Resize the preview box 
        if (lp.width != oldWidth || lp.height != oldHeight ) {
            cameraEngine.stopPreview();
            previewLayout.setLayoutParams(lp);
			//Print the new width and height
            LogUtils.log(4, LOG_TAG + "mPreviewSurface newWidth = " + lp.width + ", newHeight = " + lp.height);
        }       
		//Store the preview size and set it to the camera parameters.
        LogUtils.log(4, LOG_TAG + "set preview-size: " + optimalSize.width + "x" + optimalSize.height);
        configMgr.setConfigValue(16781313, optimalSize);        
        MParameters parameters = cameraEngine.getMParameters();
        if (parameters != null) {
			// The engine receives the optimal size even when the layout size did not change.
			parameters.setPreviewSize(optimalSize);
            cameraEngine.setParameters(parameters);
        }
        handleEvent(117571654, null);
        LogUtils.log(4, LOG_TAG + "setPreviewSurfaceSize ---->");
    }
    
    /** refresh all parameters supported by camera engine. */
    private void refreshSupportedParams() {
        if (cameraEngine != null && configMgr != null) {
            MParameters parameters = cameraEngine.getMParameters();
            // Set supported preview sizes in config manager.
            if (configMgr.getSizes(16781313) == null) {
                MSize[] previewSizes = parameters.getSupportedPreviewSizes();
        		//Optimize the supported sizes according to UI requirement.  
                previewSizes = selectSizes(16781313, previewSizes);
                configMgr.ensureSizes(16781313, previewSizes);
            }
            // Set supported picture sizes in config manager.
            if (configMgr.getSizes(16781314) == null) {
                MSize[] imageSizes = parameters.getSupportedPictureSizes();
        		// Optimize the supported sizes according to UI requirement.   
                imageSizes = selectSizes(16781314, imageSizes);
                configMgr.ensureSizes(16781314, imageSizes);
            }
            // The value 2147483646 in key 16781314 means no picture size has been chosen. In that
            // case the first supported size becomes the app default, stored in the primary-camera
            // slot or in the other-camera slot.
            if (configMgr.getConfigResult(16781314).value.equals(2147483646)) {
                MSize[] sizeList = configMgr.getSizes(16781314); //get supported size list
                MSize newImageSize = sizeList[0];
                LogUtils.log(1, LOG_TAG + "getSupportedParams imageSizeId = " + newImageSize);
                if (newImageSize != null) {
                    if (configMgr.isPrimaryCamera()) {
                        configMgr.setAppDefaultValues(16781314, newImageSize, 
                                Integer.valueOf(Integer.MAX_VALUE), 
                                Integer.valueOf(Integer.MAX_VALUE), 
                                Integer.valueOf(Integer.MAX_VALUE));
                    } else {
                        configMgr.setAppDefaultValues(16781314, 
                                Integer.valueOf(Integer.MAX_VALUE), 
                                Integer.valueOf(Integer.MAX_VALUE), 
                                newImageSize, 
                                Integer.valueOf(Integer.MAX_VALUE));                        
                    }
                }
            }
            configMgr.setSupportedValues(16781321, parameters.getSupportedFlashModes());
            configMgr.setSupportedValues(16781317, parameters.getSupportedFocusModes());
            configMgr.setConfigEnabled(16781315, parameters.isZoomSupported());
        }
    }
    
    /** optimize the input sizes according to the settingId.
     * @param settingId, the config key of the sizes.
     * @param sizes, the input supported sizes of camera engine.
     * @return MSize[], the optimized sizes. */
    private MSize[] selectSizes(int settingId, MSize[] sizes) {
        switch (settingId) {            
            case 16781314:  
            	//Keep only the best matching picture size.
            	sizes = new MSize[]{MathUtils.pickBestSize(sizes, EngineGlobalDefine.CamResDef.SIZE_1024X768,
            	        EngineGlobalDefine.CamResDef.SIZE_1280X720, 1)};
            	break;
            default:
                break;
        }
        return sizes;
    }
    
    /** wait until the camera device is powered on. */
    public void waitForPowerOn() {
        // The join is skipped once cameraOpened is true. An interrupt ends the wait early without
        // re-raising the interruption.
        if (powerOnThread != null && !cameraOpened) {
            try {
                powerOnThread.join();
            } catch (InterruptedException e) {
            }           
            LogUtils.log(4, "CameraManager [SW performance launch ] from CameraManger::onCreate: " + timer.getTotalTimeSpace());
        }
    }
    
    /** resume camera codes after a pause, if necessary. */
    public void resumeAfterPause() {
        // This method does nothing unless the camera was paused, so calling it twice does no harm.
        if (paused) {
            paused = false;
            configMgr.setConfigValue(16777218, true);
            configMgr.setConfigValue(16777219, true);
            if (cameraEngine != null) {
                cameraEngine.resume(true);
                // Orientation is reapplied for the current sensor, because the display rotation
                // can change while paused.
                setDisplayOrientation((Integer) configMgr.getConfigResult(16777224).value);
            }
            if (captureController != null) {
                captureController.resetMode();
            }
            // The full resume, with receivers and the mode, only runs once the camera has been
            // opened.
            if (cameraOpened) {
                resumeCamera();
            }
        }
    }

    /** @return whether the camera is active in app */
    public boolean isActive() {
    	return (cameraOpened && !paused);  
    }

    /** @return whether the camera is opened */
    public boolean isOpened() {
      	return cameraOpened;  
      }
    
	//Called when the surface is created.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.log(4, LOG_TAG + " surfaceCreated <---");
        LogUtils.log(4, LOG_TAG + " surfaceCreated --->");
    }
    
    /** Called when the surface changes. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log(4, LOG_TAG + " surfaceChanged format " 
                + format + " width " + width + " height " + height + " <----");
        if (holder.getSurface() == null) {
            LogUtils.log(1, LOG_TAG + "holder.getSurface() == null");
            return;
        }
        surfaceHolder = holder;
        // The surface callback blocks until the camera is opened, so the engine is not used before
        // open() returns.
        waitForPowerOn();
        if (cameraEngine == null || !cameraEngine.isOpened()) {
            return;
        }
        if (!cameraOpened) {
            // On the first surface after open, the work is handed to the UI handler. Later surface
            // changes rebind directly, unless the camera is paused or the activity is finishing.
            uiHandler.sendEmptyMessage(117702674);
        } else {
            if (paused || ((Activity)context).isFinishing()) {
                return;
            }
            bindSurface();
            refreshPreviewSurface();
        }
        LogUtils.log(4, LOG_TAG + " surfaceChanged ---->");
    }
    
    /** Called when the surface is destroyed. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.log(4, LOG_TAG + " surfaceDestroyed <----");
        surfaceHolder = null;
        LogUtils.log(4, LOG_TAG + " surfaceDestroyed ---->");
    }
    
    public void setLauchTime(LogTimeEx logTimeEx)
    {
    	launchTimer = logTimeEx;
    }
    
    /** Set surface for preview. */
    private void bindSurface() {
        if (surfaceHolder != null) {
            cameraEngine.setPreviewDisplay(surfaceHolder);
        }
    }
    
    /** display a snapshot of current preview layer, to hide the preview flip. */
    private void showPreviewSnapshot() {
    	int rotation;    	 		        
		if (configMgr.isPrimaryCamera()) {
			rotation = 90;
		} else {
			// The primary camera uses a fixed 90 degrees. The other camera uses the front capture
			// fix plus 270, modulo 360; for example, a fix of 180 gives 90.
			rotation = (frontCaptureFix + 270) % 360;				
		}
        Bitmap bmpPreview = cameraEngine.getRotatedPreviewBitmap(rotation);      
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bmpPreview);
        // The preview is hidden and replaced by its still snapshot on the cover view, so the flip
        // animation shows a static image.
        previewLayout.setVisibility(View.GONE);
        coverView.setBackgroundDrawable(bitmapDrawable);
        coverView.setVisibility(View.VISIBLE);
    }

	//Called after mode switch.
    private void onModeSwitchDone() {
    }
    
    /** Flip animation, from front to back. */
    private void flipToBack() {
        // A flag of -1 makes the second half of the flip show the live preview again.
        startFlipAnimation(-1, 180, 90);
    }
    
    /** start the flip animation with given parameters.
     * @param flag, the flag of flip animation.
     * @param fromDegress, the start degress of flip animation.
     * @param toDegrees, the end degrees of flip animation. */
    private void startFlipAnimation(int flag, float fromDegress, float toDegrees) {
        float centerX = coverView.getWidth() / 2.0f;
        float centerY = coverView.getHeight() / 2.0f;
        // The cover is rotated about its center with depth 310. The true argument is passed for
        // the first half, and fill-after keeps the cover at the end angle.
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegress, toDegrees, centerX, centerY, 310, true);
        rotation.setDuration(FLIP_DURATION_MS);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new PreviewFlipListener(flag));
        coverView.startAnimation(rotation);
    }

    @Override
    public void onOpenError() {
        // Message 0 is delayed by 500 ms, while stop message 1 is sent immediately.
        uiHandler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    public void onCloseError() {
        uiHandler.sendEmptyMessage(1);        
    }

    /** the Thread that opens the camera device. */
    class DevicePowerOnThread extends Thread {
        @Override
        public void run() {
            LogUtils.log(4, LOG_TAG + " DevicePowerOnThread run <----");
            if (cameraEngine != null) {
                timer.markIII();  
                // The engine opens the camera id stored in config. setup() sets that id to 0 when
                // the device has only one camera.
                int cameraId = (Integer)configMgr.getConfigResult(16777224).value;
                cameraEngine.open(cameraId);
                setDisplayOrientation(cameraId);
                LogUtils.log(4, "CameraManager [HW performance launch ]: Hareware Thread toal time cost: " + timer.get_III_TimeSpace());
            }
            LogUtils.log(4, LOG_TAG + " DevicePowerOnThread run ---->");
        }
    }
    
	//Preview flip animation listener
    private final class PreviewFlipListener implements Animation.AnimationListener {
        private final int flag;
        private PreviewFlipListener(int flag) {
            this.flag = flag;
        }
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // The second half is posted to the preview layout rather than started inside the
            // callback, so it runs after this animation has finished.
            previewLayout.post(new PreviewFlipRunnable(flag));
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }  
    
    /** the second half of the preview flip animation. */
    private final class PreviewFlipRunnable implements Runnable {
        private final int flag;
        public PreviewFlipRunnable(int flag) {
            this.flag = flag;
        }
        @Override
        public void run() {
        	float startAngle = 90;
        	float endAngle = 0;
            final float centerX = previewLayout.getWidth() / 2.0f;
            final float centerY = previewLayout.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            // For a flag above -1, the cover stays visible and the preview turns from 90 to 180.
            // For -1, the live preview turns from 90 back to 0.
            if (flag > -1) {
                previewLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
                rotation =
                    new Rotate3dAnimation(startAngle, endAngle + 180, centerX, centerY, 310, false);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.GONE);
                rotation = new Rotate3dAnimation(startAngle, endAngle, centerX, centerY, 310, false);
            }
            rotation.setDuration(FLIP_DURATION_MS);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            previewLayout.startAnimation(rotation);
            previewLayout.getDrawingCache();
        }
    }
    	
	//Callback.
    public interface ImgCallback {
        void onBitmapReady(Bitmap img);
    }   
}
