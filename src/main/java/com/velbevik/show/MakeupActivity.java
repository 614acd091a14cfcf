/*
 * Runs the makeup editor screen. It takes a face photo and its landmark points, renders whole
 * styles or single-feature edits onto a working copy through the shared engine, and passes the
 * result on for saving or sharing. originalBitmap is the untouched source and processedBitmap
 * receives every render. After each edit currentStyle is rebuilt from the engine model, and
 * keyPoints is the flat coordinate array shared by the engine, FaceView and the fine-tune undo
 * record. canOperate holds back most actions until panel animations settle. URLs passed to
 * handleSchemeUrl start social sharing or unlock locked items, and in low-memory mode the bitmaps
 * are written to files on pause and decoded again on resume.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.KeyPointRecord;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.MakeupTemplateDBAdapter;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.OldCacheCleaner;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.view.ColorSelector;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.EyeBrowLayout;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.FeatureActionBar;
import com.velbevik.show.view.GuidePage;
import com.velbevik.show.view.KeyPointBar;
import com.velbevik.show.view.ScrollBar;
import com.velbevik.show.view.SideSliding;
import com.velbevik.show.view.ThumbFaceView;
import com.velbevik.show.widget.AdjustTipBar;
import com.velbevik.show.widget.MakeupBottomBar;
import com.velbevik.show.widget.MakeupBottomItem;
import com.velbevik.show.widget.MakeupIntroduction;
import com.velbevik.show.widget.MakeupSelectBar;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Besides the UI, the activity receives server results (onResult), social login callbacks
 * (onComplete, onError), FaceView point events and side-panel events, so many fields are written
 * from these callbacks as well as from its own methods.
 */
public class MakeupActivity extends BaseActivity implements RPCClient.OnRequestListener, ShareOauthListener,
		FaceView.OnPointSelectListener, SideSliding.OnPanelListener{
	
	static final String TAG = MakeupActivity.class.getSimpleName();
	
	/**
	 * Lowest value of getWXAppSupportAPI that still allows timeline sharing; below it the timeline
	 * paths only show a toast.
	 */
	private static final int	WX_TIMELINE_API_LEVEL = 0x21020001;
	
	/**
	 * Dialog id used by both showExitDialog and onCreateDialog; the two must stay equal.
	 */
	private static final int EXIT_DIALOG_ID = 256;
	
	/**
	 * Values of pendingPanelAction: idle, or the select bar was hidden by suspendPanels; the
	 * literal 2 marks the eyebrow panel.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	/**
	 * Delay before the handler receives message 0 after a successful "go" scheme action.
	 */
	private static final int BACK_DELAY_MS = 500;
	private static final int ANIM_DURATION_MS = 350;
	
	/**
	 * Bundle keys written in onSaveInstanceState for the key points and the current style id and
	 * parameters.
	 */
	private static final String KEY_POINT_EXTRA = "key_point";
	private static final String STYLE_ID_EXTRA = "style_id";
    private static final String STYLE_PARAM_EXTRA = "style_param";
    
    /**
     * Request codes for the share screen and the ShareTo screen, passed to startActivityForResult.
     */
    private static final int REQUEST_SHARE = 262;
    private static final int REQUEST_SHARETO = 274;
    /**
     * Result set when the activity is recreated from saved state and finishes at once.
     */
    private static final int RESULT_OK_RP = 0x201;
    
    /**
     * Twenty-four landmark indices taken out of keyPoints, which stores points as x,y pairs: index
     * 3 reads keyPoints[6] and keyPoints[7]. The largest index, 93, needs keyPoints to hold at
     * least 188 values. This order is the order of every Point array passed to FaceView,
     * setKeyPoint and KeyPointRecord.
     */
    public static int[] KEY_POINT_INDICES = new int[] {
        3, 15, 39, 42, 45, 48, 
        51, 54, 57, 60, 67, 70, 
        75, 78, 81, 84, 89, 93, 
        
        19, 21, 24, 29, 32, 34
    };
    
    /**
     * Template slot whose bar was last built; -1 means none. A different slot makes
     * showTemplateBar rebuild the bar.
     */
    private int lastTemplateIndex = -1;
    /**
     * Color slot whose color bar was last built; a different slot makes selectFeatureTemplates
     * discard and rebuild the bar.
     */
    int lastColorIndex = -1;
    
    /**
     * True while a finger that went down on the contrast button is held; the gesture detector is
     * skipped during that time.
     */
    private boolean isTouchingContrast =  false;
    
    /**
     * Set while landmark points are being adjusted. enterAdjustMode and startFineTune set it, and
     * exitFineTune clears it.
     */
    boolean isFineTuning = false;
    /**
     * Undo history for fine-tuning; its first record is the point set from before any drag, and
     * cancelFineTune restores it.
     */
    private KeyPointRecord keyPointRecord = null;
    int faceId = 0;
    
    /**
     * Source photo; renders work on copies of it, so it can be shown unchanged for before/after
     * contrast.
     */
    Bitmap originalBitmap = null;
    /**
     * Bitmap on screen. renderWithFeatures draws into it, and renderBitmap's fast path replaces
     * it.
     */
    Bitmap processedBitmap = null;
    
    /**
     * Extra bitmap that is only saved and restored by the low-memory temp-file code in this class.
     */
    Bitmap backupBitmap = null;
    /**
     * Flat x,y landmark array from the intent, edited in place by setKeyPoint and pushed to the
     * engine after point drags.
     */
    int[] keyPoints;
    
    /**
     * Cleared while a feature panel, fine-tuning or contrast view is active, and set again when
     * they end.
     */
    boolean touchEnabled = true;
    /**
     * Tells the share screen whether to save automatically; goToShare clears it after sending it,
     * and any new edit sets it again.
     */
    private boolean needAutoSave = true;
    
    
    /**
     * Set by each edit inside feature editing; exitFeatureEdit uses it to decide whether to commit
     * or roll back.
     */
    private boolean styleChanged;
    /**
     * Text form of the feature taken when editing begins, re-rendered if the edit is cancelled.
     */
    private String previousFeatureText;
    String currentFeature;
    Style currentStyle;
    
    // Animations
    Animation slideUpAnim;
    private Animation slideDownAnim;
    Animation titleFadeIn;
    private Animation titleFadeOut;
    Animation bottomFadeIn;
    private Animation bottomFadeOut;
    private Animation bottomFadeOutAlt;
    
    /**
     * Records which panel suspendPanels hid, so restorePanels can show the same one again.
     */
    private int pendingPanelAction = STATE_IDLE;
    /**
     * True when suspendPanels hid a visible scroll bar; restorePanels shows it again only when
     * asked to keep it.
     */
    private boolean scrollPending = false;
    
    
    /**
     * Marks that SHARE_TEMP_PATH already holds the current JPEG. prepareShareImage resets it, so
     * each share writes the file again.
     */
    private boolean jpegSaved = false;
    /**
     * Chooses the local share image as the cover in onComplete; the picture scheme sets it and the
     * other schemes clear it.
     */
    private boolean isPictureScheme = false;
    
    boolean isThirdParty = false;
    boolean isFromAddMakeup = false;
    boolean isFromAddMakeupHistory = false;
    
    /**
     * Output path from the intent, passed through to the share screen.
     */
    private String outputPath;
    /**
     * Share parameters filled from the last scheme URL and read again later by shareCurrent and
     * onComplete.
     */
    private String shareTitle;
    private String shareDescription;
    /**
     * Callback URL from the last scheme; after a successful share its template id is parsed and
     * that template is unlocked.
     */
    String callbackUrl;
    private String shareUrl;
    private String shareImageUrl;
    private String shareTarget;
    private String shareImagePath;
    
    private TextView keyPointButton;
    private View contrastButton;
    Dialog progressDialog;
    private HorizontalScrollView templateBar;
    private ColorSelector colorBar;
    private Dialog savingDialog;
    private EyeBrowLayout eyeBrowLayout;
    ImageView popupImageView;
    PopupWindow popupWindow;
    /**
     * One black pixel used as the popup window's background drawable.
     */
    private Bitmap blackBitmap;
    /**
     * Set while an asynchronous style render runs; renderBitmap refuses new renders and the adjust
     * and unlock entry points do nothing while it is set.
     */
    boolean isRendering = false;
    RelativeLayout progressLayout;
    String unlockFeature;
    String lastFeatureKey;
    String pendingFeature;
    boolean eyeBrowEnabled = true;
    long lastTapTime = 0L;
    
    // UI Components
    ScrollBar scrollBar;
    private RelativeLayout unlockLayout;
    LinearLayout bottomLayout;
    private FeatureActionBar featureActionBar;
    RelativeLayout titleBar;
    private KeyPointBar keyPointBar;
    AdjustTipBar adjustTipBar;
    private MakeupSelectBar selectBar;
    FaceView faceView;
    FrameLayout workspaceLayout;
    RelativeLayout mainLayout;
    PopupWindow templatePopup;
    private SideSliding sideSliding;
    
    private MakeupBottomBar bottomBar;
    MakeupBottomItem flashItem;
    MakeupIntroduction introduction;
    
    private LayoutInflater layoutInflater;
    
    private IWXAPI wxApi;
    private Tencent tencentApi;
    private Share shareHelper;
    
    /**
     * Receives the delayed "go" scheme message and the posted timeout toast.
     */
    Handler handler = new MakeupHandler(this);
    
    WebView webView;
    private ImageView webCloseButton;
    
    ImageLoader modelLoader;
    ImageLoader thumbLoader;
    ImageLoader examplePicLoader;
    
    private FrameLayout keyPointLayout;
    
    private FrameLayout thumbContent;
    
    private ComplexGestureDetector gestureDetector;
    private GuidePage guidePage;
    private GuidePage guideClickFeaturePage;
    GuidePage guideAdjustPage;
    ThumbFaceView thumbFaceView;
    
    int unlockIndex = 0;
    View unlockTargetView;
    LinearLayout unlockContainer;
    MakeupGroup unlockGroup;
    
    /**
     * Set by saveTempFiles so that restoreTempFiles decodes the files only after they were
     * actually written.
     */
    private boolean isRecycledState = false;
    
    /**
     * Any saved state means the process was recreated. The activity then finishes with
     * RESULT_OK_RP instead of rebuilding, because the bitmap handed over through the application
     * cache would be gone.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
		    setResult(RESULT_OK_RP);
		    finish();
		    return;
		}

		setContentView(R.layout.makeup);
		
		// Clears the engine's style selection and makeup store first, so nothing from a previous
		// session shows in this one.
		initEngine();
		
		// The intent flags must be read before initViews, which hides buttons and panels according
		// to them.
		Intent intent = getIntent();
		if (intent != null) {
		    isThirdParty = intent.getBooleanExtra("mk_is_third_party", false);
		    isFromAddMakeup = intent.getBooleanExtra("extra_is_from_addmakeup", false);
		    isFromAddMakeupHistory = intent.getBooleanExtra("extra_is_from_addmakeup_history", false);
		    outputPath = intent.getStringExtra("mk_path_output");
		}
		
		// Init share helper
		shareHelper = Share.getInstance(getApplicationContext());
		
		// Init wechat API
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// The same app id is passed to createWXAPI and registerApp; the two must match.
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Views come first: the animations, the loaders and setupFaceBitmap all use fields that
		// initViews fills.
		initViews();
		initAnimations();
		
		// Engine start-up work runs on its own thread, in parallel with the bitmap setup below.
		InitThread engineThread = new InitThread(this);
		engineThread.start();
		
		// The points must reach the engine before any render. getKeyPoint also reads them, so a
		// missing "points" extra leaves keyPoints null.
		faceId = intent.getIntExtra("faceid", 0);
		keyPoints = intent.getIntArrayExtra("points");
		Engine.getInstance().setFeaturePoints(keyPoints);
		
		// History entries load their picture from a file, asynchronously, behind a progress
		// dialog. Every other entry takes a bitmap that an earlier screen put in the application
		// cache.
		if (isFromAddMakeupHistory) {
		    String filename = intent.getStringExtra("filename");
		    loadPicture(filename);
		} else {
		    // The cache slot is cleared after taking the bitmap, so this activity alone owns it
		    // and recycles it in onDestroy.
		    originalBitmap = ((MyApplication) getApplication()).getTempCache();
		    ((MyApplication) getApplication()).setTempCache(null);
		    // Without a bitmap nothing can be edited, so the screen closes at once.
		    if (originalBitmap == null) {
		        finish();
		        return;
		    }
		    
		    setupFaceBitmap();
		}
		
		// Old cache files are cleaned in the background so start-up is not held up.
		OldCacheCleaner.startBackground(); 
	}
	 
	/**
	 * Finds and wires every view, builds the three guide overlays and the full-screen popup, and
	 * starts loading the example model images. Reads isFromAddMakeup, isFromAddMakeupHistory and
	 * isThirdParty, so these must be set first.
	 */
	private void initViews() {
	    unlockLayout = (RelativeLayout) findViewById(R.id.unlock_makeuptemplate_layout);
	    webView = (WebView) findViewById(R.id.makeup_template_web_view);
	    webView.getSettings().setSupportZoom(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.setWebViewClient(new MakeupWebViewClient(this));
	    webView.setWebChromeClient(new WebChromeClient() {
	        @Override
	        public void onProgressChanged(WebView paramWebView, int progress) {
	          super.onProgressChanged(paramWebView, progress);
	        }
	    });
	    
	    webCloseButton = (ImageView) findViewById(R.id.makeup_template_close);
	    webCloseButton.setOnClickListener(new ActivityActionClickListener(this));
	    
	    TextView backBtn = (TextView) findViewById(R.id.btn_back);
	    backBtn.setOnClickListener(new ActivityBackClickListener(this));
	    final TextView btnShare = (TextView) findViewById(R.id.save_share);
	    btnShare.setOnClickListener(new MakeupCameraClickListener(this));
	    final TextView btnSave = (TextView) findViewById(R.id.finish);
	    btnSave.setOnClickListener(new MakeupConfirmClickListener(this));
	    final View btnHome = findViewById(R.id.go_to_landscape);
	    btnHome.setOnClickListener(new MakeupSaveClickListener(this));
	    final TextView titleView = (TextView) findViewById(R.id.title);
	    
	    // Add-makeup flows show only the finish button and the title; the home and share buttons
	    // are hidden.
	    if(isFromAddMakeup || isFromAddMakeupHistory){
	    	btnHome.setVisibility(View.GONE);
	    	btnShare.setVisibility(View.GONE);
	    	btnSave.setVisibility(View.VISIBLE);
	    	titleView.setVisibility(View.VISIBLE);
	    }
	    
	    // Third-party callers get "save" as the label of the share button.
	    if (isThirdParty) {
	        btnShare.setText(R.string.save);
	    }
	    
	    bottomLayout = (LinearLayout) findViewById(R.id.bottom);
	    workspaceLayout = (FrameLayout) findViewById(R.id.workspace);
	    
	    // Face rendering view
	    faceView = (FaceView) findViewById(R.id.faceview);
	    faceView.setOnPointSelectListener(this);
	    
	    // Bottom bar
	    initBottomBar();
	    flashItem = (MakeupBottomItem) findViewById(R.id.btn_makeup_flash);
	    flashItem.setImage(R.drawable.ic_makeup_flash);
	    flashItem.setName(R.string.makeup_flash);
	    flashItem.refreshStar(this);
	    flashItem.setOnClickListener(new MakeupItemClickListener(this));
	    
	    // Feature toolbar
	    featureActionBar = (FeatureActionBar) findViewById(R.id.feature_action_bar);
	    featureActionBar.setOnClickTemplateListener(new MakeupTemplateListener(this));
	    featureActionBar.setOnClickColorListener(new MakeupColorListener(this));
	    featureActionBar.setOnActionBarListener(new MakeupActionBarListener(this));
	    
	    // Scroll bar
	    scrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
	    scrollBar.setOnSeekListener(new MakeupSeekListener(this));
	    
	    titleBar = (RelativeLayout) findViewById(R.id.makeup_title_bar);
	    keyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
	    keyPointBar.setOnKeyPointBarListener(new MakeupKeyPointListener(this));
	    
	    contrastButton = findViewById(R.id.btn_contrast);
	    keyPointLayout = (FrameLayout) findViewById(R.id.layout_key_point);
	    // Add-makeup flows hide the key-point adjust entry.
	    if (isFromAddMakeup || isFromAddMakeupHistory) {
	        keyPointLayout.setVisibility(View.GONE);
	    }
	    keyPointButton = (TextView) findViewById(R.id.btn_key_point);
	    final Animation mksTipAnim = AnimationUtils.loadAnimation(this, R.anim.trans_adjust);
	    mksTipAnim.setFillAfter(false);
	    mksTipAnim.setRepeatMode(Animation.RESTART);
	  
	    keyPointButton.setOnClickListener(new MakeupResetClickListener(this));
	    
	    mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
	    progressLayout = (RelativeLayout) findViewById(R.id.progressbar_makeup);

	    // One full-size layout for all three guides; each overlay is added on top of the main
	    // layout and shows itself only when asked.
	    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    
	    // The plain guide appears after the first style is applied, the feature guide after the
	    // first user feature change, and the adjust guide is shown elsewhere.
	    guidePage = new GuidePage(this, R.layout.guide);
	    mainLayout.addView(guidePage, overlayParams);
	    guideClickFeaturePage = new GuidePage(this, R.layout.guide_click_feature);
	    mainLayout.addView(guideClickFeaturePage, overlayParams);
	    guideAdjustPage = new GuidePage(this, R.layout.guide_adjust);
	    mainLayout.addView(guideAdjustPage, overlayParams);
	    
	    sideSliding = (SideSliding) findViewById(R.id.thumb);
	    sideSliding.setOnPanelListener(this);
	    thumbFaceView = (ThumbFaceView) findViewById(R.id.thumb_view);
	    thumbContent = (FrameLayout) findViewById(R.id.thumb_content);
	    
	    // Full-screen, focusable popup that shows a single image centered; touches go through
	    // PopupTouchInterceptor.
	    popupImageView = new ImageView(this);
	    popupImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    popupWindow = new PopupWindow(popupImageView, ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT, true);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
	    popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
	    // The 1x1 bitmap is filled black with drawColor and becomes the popup background, so areas
	    // the image does not cover are black.
	    blackBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(blackBitmap);
	    Paint paint = new Paint();
	    paint.setColor(Color.BLACK);
	    c.drawColor(Color.BLACK);
	    BitmapDrawable d = new BitmapDrawable(blackBitmap);
	    popupWindow.setBackgroundDrawable(d);
	    
	    // Tapping the thumbnail panel is handled by ThumbClickListener; the two loaders fetch the
	    // example thumbnail and the example picture through their callbacks.
	    thumbContent.setOnClickListener(new ThumbClickListener(this));
	    thumbLoader = new ImageLoader(getApplicationContext());
	    ModelThumbLoadCallback callback = new ModelThumbLoadCallback(this);
	    thumbLoader.loadResource(R.drawable.example_model_thumb, callback);
	    examplePicLoader = new ImageLoader(getApplicationContext());
	    ExamplePicLoadCallback picCallback = new ExamplePicLoadCallback(this);
	    examplePicLoader.loadResource(R.drawable.example_model_pic, picCallback);
	    
	    // Both debug save buttons stay hidden; only their listeners are set.
	    final Button btnTemp = (Button) findViewById(R.id.save_temp);
	    btnTemp.setVisibility(View.GONE);
	    btnTemp.setOnClickListener(new SaveTempClickListener(this));
	    final Button btnFeature = (Button) findViewById(R.id.save_feature);
	    btnFeature.setVisibility(View.GONE);
	    btnFeature.setOnClickListener(new SaveFeatureClickListener(this));
	    adjustTipBar = (AdjustTipBar) findViewById(R.id.makeup_move_point);
	    // Add-makeup flows also hide the flash item and its divider.
	    if (isFromAddMakeup || isFromAddMakeupHistory) {
	        hideFlashItem();
	    } 
	    
	    introduction = (MakeupIntroduction) findViewById(R.id.makeup_introduction_layout);
	}
	
	/**
	 * Hides the flash entry and its divider; either view may be absent.
	 */
	private void hideFlashItem() {
	    if (flashItem != null) {
	        flashItem.setVisibility(View.GONE);
	    }
	    View divider = findViewById(R.id.bottom_bar_divider);
	    if (divider != null) {
	        divider.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Builds the workspace slide animations and the title and bottom fades. Offsets are in dp: the
	 * workspace moves 50dp up or down over 350 ms and stays where it ends (fillAfter). The
	 * listeners get the 50, 62 and 112dp pixel values to lay out panels when an animation ends.
	 */
	private void initAnimations() {
	    int h = PxDpTransformer.dpToPx(this, 50.0F);
	    int h2 = PxDpTransformer.dpToPx(this, 62.0F);
	    int h5 = PxDpTransformer.dpToPx(this, 112.0F);
	    
	    // slideUpAnim moves the workspace up when a feature panel opens (switchFeature);
	    // slideDownAnim moves it back when the panel closes or fine-tuning ends.
	    slideUpAnim = new TranslateAnimation(0, 0, 0, -h);
        slideUpAnim.setDuration(ANIM_DURATION_MS);
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setAnimationListener(new SlideUpAnimationListener(this, h5));
        
        slideDownAnim = new TranslateAnimation(0, 0, 0, h);
        slideDownAnim.setDuration(ANIM_DURATION_MS);
        slideDownAnim.setFillAfter(true);
        slideDownAnim.setAnimationListener(new SlideDownAnimationListener(this, h, h2));
        
        // Title fade in/out animation
        titleFadeOut = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_out);
        titleFadeIn = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_in);
        
        // Bottom bar fade in/out animation
        bottomFadeIn = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_in);
        // Two fade-outs come from the same resource but have separate listeners. bottomFadeOut
        // drives enterAdjustMode and bottomFadeOutAlt drives showUnlockPageFor, so one listener
        // cannot fire for the other flow.
        bottomFadeIn.setAnimationListener(new TitleFadeInListener(this));
        bottomFadeOut = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomFadeOut.setAnimationListener(new BottomFadeOutListener(this));
        bottomFadeOutAlt = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomFadeOutAlt.setAnimationListener(new BottomFadeOutEndListener(this));
	}
	
	/**
	 * Stores the key points and, when a style is active, its id and parameter string under the
	 * *_EXTRA keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray(KEY_POINT_EXTRA, keyPoints);
		if (currentStyle != null) {
		    outState.putInt(STYLE_ID_EXTRA, currentStyle.getId());
		    outState.putString(STYLE_PARAM_EXTRA, currentStyle.getParam());
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Builds a timestamped .jpg name from a path. "a/photo.jpeg" becomes "a/photo_<millis>.jpg". A
	 * null or empty path gives null.
	 */
	final String makeTimestampedName(String path) {
	    if (path == null || path.length() == 0) {
	        return null;
	    }
	    
	    // ".jpg" is removed first, and ".jpeg" does not contain ".jpg", so the second replace
	    // catches .jpeg names; each extension is removed everywhere it occurs in the path, not
	    // only at the end.
	    path = path.replace(".jpg", "");
	    path = path.replace(".jpeg", "");
	    return path + "_" + System.currentTimeMillis() + ".jpg";
	}
	
	/**
	 * Returns a new file path named from the current time, e.g. "SHOW_20xx0102_030405.jpg".
	 * toAlbum forces the camera folder on external storage; otherwise the album setting in Config
	 * chooses between that folder and the app directory.
	 */
	final String createOutputPath(boolean toAlbum) {
	    File f = new File(Common.getAppDirPath(this));
	    
	    // The app directory is created even when the path returned points into the camera folder.
	    if (!f.exists()) {
	        f.mkdirs();
	    }
	    
	    long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        // The quoted 'SHOW' is literal text and the rest is the date and time down to seconds, so
        // two calls in the same second return the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
        String filename = dateFormat.format(date);
        
        if (toAlbum) {
            return Environment.getExternalStorageDirectory().toString()
                    + "/DCIM/Camera/" + filename + ".jpg";
        } else {
            return Config.getInstance().isSystemAlbum() ? Environment.getExternalStorageDirectory()
                    .toString() + "/DCIM/Camera/" + filename + ".jpg" : Common.getAppDirPath(this) + "/"
                    + filename + ".jpg";
        }
	}
	
	/**
	 * Deselects every style and resets the makeup store, so the engine starts with no makeup.
	 */
	private void initEngine() {
	    Engine.getInstance().getStyleMgr().deselectAll();
	    Engine.getInstance().getMakeupStore().reset();
	}
	
	/**
	 * Builds 24 Points from keyPoints in KEY_POINT_INDICES order. Entry i takes x at
	 * keyPoints[2*idx] and y at keyPoints[2*idx+1], where idx = KEY_POINT_INDICES[i].
	 */
	private Point[] getKeyPoint() {
		Point[] points = new Point[KEY_POINT_INDICES.length];
		for (int i = 0; i < KEY_POINT_INDICES.length; ++i) {
			points[i] = new Point(keyPoints[KEY_POINT_INDICES[i] * 2], keyPoints[KEY_POINT_INDICES[i] * 2 + 1]);
		}

		return points;
	}
	
	/**
	 * Inverse of getKeyPoint: writes each of the 24 Points back into keyPoints. points must have
	 * at least 24 entries in the same order; all other landmarks are left unchanged.
	 */
	private void setKeyPoint(Point[] points) {
		for (int i = 0; i < KEY_POINT_INDICES.length; ++i) {
			keyPoints[KEY_POINT_INDICES[i] * 2] = points[i].x;
			keyPoints[KEY_POINT_INDICES[i] * 2 + 1] = points[i].y;
		}
	}
	
	/**
	 * Moves the highlight to a point from the key-point bar, only during fine-tuning and when no
	 * panel is animating.
	 */
	final void focusKeyPoint(int index) {
	    if (canOperate() && isFineTuning) {
	        faceView.selectPoint(index, true);
	    }
	}
	
	/**
	 * selectBar and eyeBrowLayout exist only after a feature selector was opened, so a null one
	 * counts as idle. The scroll bar must also report ready.
	 */
	public boolean canOperate()
	{
	    // Operations wait until no bar is in the middle of a show or hide animation.
	    boolean enabled = !keyPointBar.isAnimating();
	    if (enabled) {
	        enabled = !featureActionBar.isAnimating();
	    }
	    if (enabled && selectBar != null) {
	        enabled = !selectBar.isAnimating();
	    }
	    if (enabled && eyeBrowLayout != null) {
	        enabled = !eyeBrowLayout.isAnimating();
	    }
	    if (enabled) {
	        enabled = scrollBar.isReady();
	    }
	    return enabled;
	}
	
	/**
	 * Renders the style on the original bitmap with the slow, asynchronous path. currentStyle and
	 * the bottom-bar selection change only if the render started; a null style or a render already
	 * running leaves everything as it was.
	 */
	private void applyStyle(Style style) {
		if (style != null && renderBitmap(originalBitmap, style, false)) {
			currentStyle = style;
			bottomBar.selectStyle(style);
			
			// Outside the add-makeup flows, the first style applied in the app shows the guide
			// once and clears the first-time flag.
			if (!isFromAddMakeup && !isFromAddMakeupHistory) {
	            if (Config.getInstance().isFirstMeiZhuang()) {
	                Config.getInstance().setFirstMeiZhuang(false);
	                guidePage.show();
	            }
	        }
		}
	}

	/**
	 * Fills the feature action bar with the feature's template images and its colors. If the store
	 * lists a different number of template groups than the feature, it logs and returns before
	 * setting any colors.
	 */
	private void loadFeatureTemplates(String key, Features.FeatureBase feature) {
		FeatureStore store = Engine.getInstance().getFeatureStore();
		List<FeatureStore.TemplateList> list = store.getTemplateLists(key);
		if (list != null) {
			// The template list and the feature's template count must match one-to-one, because
			// list.get(i) supplies the folder for template i.
			if (list.size() != feature.getTemplateNum()) {
				Log.e(TAG, "templateList.size() != feature.getTemplateNum()");
				return;
			}
			
			for (int i = 0; i < feature.getTemplateNum(); i++) {
				int index = 0;
				// With exactly two templates the slots are numbered 1 and 2; any other count puts
				// each template in slot 0.
				if (feature.getTemplateNum() == 2) {
					index = i == 0 ? 1 : 2;
				} 
				
				featureActionBar.addTemplate(list.get(i).name + "/"
						+ feature.getTemplate(i) + ".png", index);
			}
			
			// The bar may free its loading resources once all templates have been added.
			featureActionBar.onReleaseResources();
		}
		
		// Colors come from the feature itself. When the store has no template list for the key,
		// this is all that is loaded.
		featureActionBar.setColorNum(feature.getColorNum());
		for (int i = 0; i < feature.getColorNum(); i++) {
			featureActionBar.setColorAt(i, feature.getColor(i));
		}
	}
	
	/**
	 * Despite the name, checks the feature select bar; onBackPressed uses it to close that bar
	 * before offering the exit dialog.
	 */
	private boolean isTemplateBarShown() {
		if (selectBar != null && selectBar.isShown()) {
			return true;
		}
		return false;
	}
	
	/**
	 * A bar counts as open only while mainLayout is its parent; hiding removes it from the layout.
	 */
	private boolean isTemplateBarAttached() {
		return templateBar != null && templateBar.getParent() == mainLayout;
	}
	
	private boolean isColorBarAttached() {
	    return colorBar != null && colorBar.getParent() == mainLayout;
	}
	
	/**
	 * Toggles the template picker for template slot index while a feature is being edited, and
	 * returns true only when it was opened. Pressing the same slot again closes it with
	 * restorePanel true. A different slot throws away the old bar and builds a new one.
	 */
	final boolean showTemplateBar(int index) {
	    boolean show = false;
	    
	    if (canOperate() && featureActionBar.isShowing()) {
	        // Changing slot drops the cached bar, so the attached check below fails and a fresh
	        // bar is built.
	        if (lastTemplateIndex != index && templateBar != null) {
                mainLayout.removeView(templateBar);
                templateBar.removeAllViews();
                templateBar = null;
	        }
	        
            // A bar already showing for this slot means the press closes it and brings back the
            // contrast button and scroll bar.
            if (isTemplateBarAttached()) {
                hideTemplateBar(true);
            } else {
                // Only one picker shows at a time; the color bar is removed without bringing back
                // the scroll bar, because this bar hides it again.
                if (isColorBarAttached()) {
                    hideColorBar(false);
                }
                
                // One item per template in the slot's list. Each image is read from the assets
                // under "<list name>/<image name>", and each item's listener carries the slot and
                // template index for onTemplateSelected.
                if (templateBar == null) {
                    templateBar = (HorizontalScrollView) layoutInflater.inflate(R.layout.template_bar,
                                    mainLayout, false);
            
                    ViewGroup group = (ViewGroup) templateBar.findViewById(R.id.templates);
                    String currentTemplate = currentStyle.getFeature(currentFeature).getTemplate(index);
                    FeatureStore.TemplateList list = Engine.getInstance().getFeatureStore()
                            .getTemplateLists(currentFeature).get(index);
                    
                    for (int i = 0; i < list.templates.size(); i++) {
                        RelativeLayout v2 = (RelativeLayout) layoutInflater.inflate(R.layout.makeup_template_item, group, false);
                        ImageView v = (ImageView) v2.findViewById(R.id.bg_image);
                        v.setImageBitmap(Engine.loadBitmapAsset(getAssets(), list.name + "/" + list.templates.get(i).imageName));
                        
                        // The item whose name equals the feature's current template starts
                        // selected.
                        if (currentTemplate.equals(list.templates.get(i).name)) {
                            v2.setSelected(true);
                        } else {
                            v2.setSelected(false);
                        }
                        v2.setOnClickListener(new MakeupTemplateClickListener(this, index, i));
                        group.addView(v2);
                    }
                }
                // Placed at the bottom of mainLayout, 62dp up, so it sits just above the bottom
                // bar. The contrast button and scroll bar are hidden while it is open.
                lastTemplateIndex = index;
                
                int screenHeight = PxDpTransformer.dpToPx(this, 62.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(0, 0, 0, screenHeight);
                mainLayout.addView(templateBar, params);
                contrastButton.setVisibility(View.INVISIBLE);
                scrollBar.hide();
                show = true;
            }
	    }
	    return show;
	}
	
	/**
	 * Removes the template bar and clears the template selection in the action bar. restorePanel
	 * brings back the contrast button and scroll bar; callers that open another picker pass false.
	 */
	private void hideTemplateBar(boolean restorePanel) {
	    if (restorePanel) {
	        contrastButton.setVisibility(View.VISIBLE);
            scrollBar.show();
	    }
        
        featureActionBar.deselectTemplates();
        
        if (templateBar != null) {
            mainLayout.removeView(templateBar);
            templateBar.removeAllViews();
            templateBar = null;
        }
	}
	
	/**
	 * Applies template offTemplate of slot index to the feature being edited. It marks the item,
	 * updates the action bar's image and colors, and renders at once. Choosing the current
	 * template does nothing. Each change sets styleChanged, so exitFeatureEdit can commit or roll
	 * it back.
	 */
	final void onTemplateSelected(int index, int offTemplate) {
		if (canOperate()) {
			ensureStyleEditable();
			Features.FeatureBase feature = currentStyle.getFeature(currentFeature);
			if (feature != null) {
				ViewGroup group = (ViewGroup) templateBar.findViewById(R.id.templates);
				FeatureStore.TemplateList list = Engine.getInstance().getFeatureStore()
						.getTemplateLists(currentFeature).get(index);
				FeatureStore.Template templateItem = list.templates.get(offTemplate);
				
				// Returning before any change also avoids a render and leaves styleChanged as it
				// was.
				if (templateItem.name.equals(feature.getTemplate(index))) {
					return;
				}
				
				feature.setTemplate(index, templateItem.name);
				for (int i = 0; i < group.getChildCount(); ++i) {
					View v = group.getChildAt(i);
					if (i == offTemplate) {
						v.setSelected(true);
					} else {
						v.setSelected(false);
					}
				}
				
				featureActionBar.setTemplateImage(index, list.name + "/" + templateItem.imageName);
				
				// A template with no colors keeps one color, the feature's existing color 0.
				// Otherwise the feature and the bar both take the template's colorCount colors,
				// e.g. two colors set colorValues[0] and [1].
				int colorNum = templateItem.colorCount;
				if (colorNum <= 0) {
					feature.setColorNum(1);
					featureActionBar.setColorNum(1);
					featureActionBar.setColorAt(0, feature.getColor(0));
				} else {
					feature.setColorNum(colorNum);
					featureActionBar.setColorNum(colorNum);
					for (int i = 0; i < colorNum; ++i) {
						featureActionBar.setColorAt(i, templateItem.colorValues[i]);
						feature.setColor(i, templateItem.colorValues[i]);
					}
				}
				
				renderWithFeatures(feature.toString());
				styleChanged = true;

				// currentStyle is read back from the engine model after the render, so later edits
				// start from what is on screen.
				currentStyle = Style.create(this, Engine.getInstance().getModel());
			}
		}
	}
	
	/**
	 * Sets color slot index and renders at once. The action bar is updated even when the feature
	 * is missing and nothing is rendered.
	 */
	final void onColorSelected(int index, int color) {
		featureActionBar.setColorAt(index, color);
		
		ensureStyleEditable();
		Features.FeatureBase feature = currentStyle.getFeature(currentFeature);
		if (feature != null) {
			feature.setColor(index, color);
			renderWithFeatures(feature.toString());
			styleChanged = true;

			currentStyle = Style.create(this, Engine.getInstance().getModel());
		}
	}
	
	/**
	 * Maps the scroll bar value to the feature's intensity. 0 turns the feature off, except
	 * EyeBrow, which stays on because its thickness is set separately. Any other value turns it
	 * on.
	 */
	final void onIntensityChanged(int progress) {
		ensureStyleEditable();
		Features.FeatureBase feature = currentStyle.getFeature(currentFeature);
		if (feature != null) {
			if (progress == 0) {
				if (!feature.getKey().equals("EyeBrow")) {
					feature.setEnable(false);
				}
			} else {
				feature.setEnable(true);
			}
			
			feature.setIntensity(progress);
			String featureStr = feature.toString();
			
			// Foundation also drives the skin filters, so their settings are added to the text
			// that is rendered.
			if ("Fundation".equals(currentFeature)) {
			    featureStr = applyFoundationOverlay(featureStr, progress, feature.getEnable());
			}
			renderWithFeatures(featureStr);
			styleChanged = true;

			currentStyle = Style.create(this, Engine.getInstance().getModel());
		}
	}
	
	/**
	 * Adds the SkinWhiten, SkinSoften, Depoush and DeBlemish sections to featureStr, each on a new
	 * \r\n line. All four follow enable; only the first two get an intensity. Values of 50 and up
	 * are halved above 50, e.g. 80 -> 65 and 100 -> 75. Values below 50 pass unchanged.
	 */
	public String applyFoundationOverlay(String featureStr, int progress, boolean enable) {
	    // Integer division drops the half: 81 gives (31 / 2) + 50 = 65.
	    if (progress >= 50) {
	        progress = ((progress - 50) / 2) + 50;
	    }
	    
	    Features.FeatureBase feature = currentStyle.getFeature("SkinWhiten");
        feature.setEnable(enable);
        feature.setIntensity(progress);
        featureStr += "\r\n" + feature.toString();
        
        feature = currentStyle.getFeature("SkinSoften");
        feature.setEnable(enable);
        feature.setIntensity(progress);
        featureStr += "\r\n" + feature.toString();
        
        // Depoush and DeBlemish are only switched on or off; their intensity is not changed.
        feature = currentStyle.getFeature("Depoush");
        feature.setEnable(enable);
        featureStr += "\r\n" + feature.toString();
        
        feature = currentStyle.getFeature("DeBlemish");
        feature.setEnable(enable);
        featureStr += "\r\n" + feature.toString();
        
	    return featureStr;
	}
	
	/**
	 * Sets the thickness of the feature being edited, which EyeBrowLayout uses. 0 turns thickness
	 * off. A non-zero value on a disabled feature first enables it at intensity 0, so only the
	 * thickness shows.
	 */
	final void onThicknessChanged(int progress) {
		ensureStyleEditable();
		Features.FeatureBase feature = currentStyle.getFeature(currentFeature);
		if (feature != null) {
			if (progress == 0) {
				feature.setThicknessEnable(false);
			} else {
				if (!feature.getEnable()) {
					feature.setIntensity(0);
					feature.setEnable(true);
				}
				feature.setThicknessEnable(true);
			}
			
			feature.setThicknessIntensity(progress);
			renderWithFeatures(feature.toString());
			styleChanged = true;

			currentStyle = Style.create(this, Engine.getInstance().getModel());
			bottomBar.selectFeature(feature);
		}
	}
	
	/**
	 * Opens the selector for a makeup group and returns true once it ran, whether or not the group
	 * was found; only a busy UI gives false. found decides whether the scroll bar shows with the
	 * feature's intensity.
	 */
	final boolean showFeatureSelector(String key) {
	    if (!canOperate()) return false;
	    if (contrastButton != null) {
	        contrastButton.setVisibility(View.GONE);
	    }
	    boolean found = showFeatureSelectorInternal(key);
	    if (this.scrollBar != null) {
	        // When eyebrows are turned off there is nothing to adjust, so the scroll bar stays
	        // hidden even if the group exists.
	        if ("EyeBrow".equals(key) && !this.eyeBrowEnabled) {
	            this.scrollBar.hide();
	        } else if (found) {
	            Features.FeatureBase feature = currentStyle.getFeature(this.currentFeature);
                if (feature != null) {
                    scrollBar.setProgress(feature.getIntensity());
                }
	            scrollBar.show();
	        } else {
	            scrollBar.hide();
	        }
	    }
	    // Flash is shown by the flash item instead of the bottom bar, so the two selections are
	    // swapped.
	    if (key.equals("Flash")) {
	        if (bottomBar != null) {
	            bottomBar.clearSelection();
	        }
	        if (flashItem != null) {
	            flashItem.setChecked(true);
	        }
	    } else if (flashItem != null) {
	        flashItem.setChecked(false);
	    }
	    return true;
	}
	
	/**
	 * Closes every selector panel and the scroll bar, clears both bottom selections and lets the
	 * introduction show again if it needs to.
	 */
	final void resetPanels() {
	    if (this.contrastButton != null) {
	        this.contrastButton.setVisibility(View.VISIBLE);
	    }
	    if (this.selectBar != null) {
	        this.selectBar.hide();
	    }
	    if (this.eyeBrowLayout != null) {
	        this.eyeBrowLayout.hide();
	    }
	    if (this.scrollBar != null) {
            this.scrollBar.hide();
        }
	    if (this.bottomBar != null) {
	        this.bottomBar.clearSelection();
	    }
	    
	    if (flashItem != null) {
	        flashItem.setChecked(false);
	    }

	    introduction.showIfNeeded();
	}

	/**
	 * Hides whichever selector panel is open and records it in pendingPanelAction; restorePanels
	 * reads that record. If both panels were shown the eyebrow value 2 overwrites 1. keepScroll is
	 * passed to the scroll bar's hide animation.
	 */
	private void suspendPanels(boolean keepScroll) {
	    if (this.selectBar != null && this.selectBar.isShown()) {
	        this.selectBar.hide();
	        
	        pendingPanelAction = STATE_ACTIVE;
	    }
	    if (this.eyeBrowLayout != null && this.eyeBrowLayout.isShown()) {
	        this.eyeBrowLayout.hide();
	        pendingPanelAction = 2;
	    }
	    if (this.scrollBar != null && this.scrollBar.isShown()) {
	        this.scrollBar.hideAnimated(keepScroll);

	        scrollPending = true;
	    }
	}
	
	/**
	 * Shows again the panel recorded by suspendPanels, hiding the contrast button and, for the
	 * select bar, the introduction. The scroll bar comes back only if keepScroll is true and
	 * suspendPanels hid it. Both records are cleared afterwards, so a second call shows nothing.
	 */
	private void restorePanels(boolean keepScroll) {
	    switch (pendingPanelAction) {
	    case 1:
	        if (this.selectBar != null) {
	            this.selectBar.show();
	        }
	        if(this.introduction != null) {
	        	this.introduction.hideImmediately();
	        }
	        if (contrastButton != null) {
                contrastButton.setVisibility(View.GONE);
            }
	        break;
	    case 2:
	        if (this.eyeBrowLayout != null) {
	            this.eyeBrowLayout.show();
	        }
	        if (contrastButton != null) {
                contrastButton.setVisibility(View.GONE);
            }
	        break;
	    }
	    
	    // closeFeatureView passes false after a committed edit, which leaves the scroll bar
	    // hidden.
	    if (keepScroll && scrollPending && this.scrollBar != null) {
	        this.scrollBar.show();
	    }

	    pendingPanelAction = STATE_IDLE;
	    scrollPending = false;
	}
	
	/**
	 * Builds a fresh panel for the key and shows it in the workspace, returning whether the panel
	 * holds that group. Any earlier panel is removed first, so the null checks below always lead
	 * to a new inflate.
	 */
	private boolean showFeatureSelectorInternal(String key) {
	    if (selectBar != null) {
	        workspaceLayout.removeView(selectBar);
	        selectBar = null;
	    }
	    
	    if (eyeBrowLayout != null) {
	        workspaceLayout.removeView(eyeBrowLayout);
	        eyeBrowLayout = null;
	    }
	    
	    boolean found = false;
	    if ("EyeBrow".equals(key)) {
	        if (eyeBrowLayout == null) {
	            eyeBrowLayout = (EyeBrowLayout) layoutInflater.inflate(R.layout.eyebrow_layout, workspaceLayout, false);
	            eyeBrowLayout.setOnEyeBrowListener(new EyeBrowChangeListener(this));
	        } 
	        // The eyebrow panel takes the on/off state and the current thickness before it is
	        // attached, so it opens showing the current values.
	        found = eyeBrowLayout.selectBarContains("EyeBrow");
	        eyeBrowLayout.setView(eyeBrowEnabled);
	        Features.FeatureBase feature = currentStyle.getFeature(currentFeature);
	        if (feature != null) {
	           eyeBrowLayout.setScrollProgress(feature.getThicknessIntensity());
	        }
	        // Hide animation is turned off before showing; the same is done for the select bar
	        // below.
	        eyeBrowLayout.setHideAnimated(false);
	        workspaceLayout.addView(eyeBrowLayout);
	        eyeBrowLayout.show();
	    } else {
	        if (selectBar == null) {
	            // Flash uses a separate select-bar layout; every other group shares the standard
	            // one.
	            if (key.equals("Flash")) {
	                selectBar = (MakeupSelectBar) layoutInflater.inflate(R.layout.makeup_select_bar_1, workspaceLayout,
	                        false);
	            }
	            else {
	                selectBar = (MakeupSelectBar) layoutInflater.inflate(R.layout.makeup_select_bar, workspaceLayout,
	                        false);
	            }
	            selectBar.setOnClickListener(new SelectBarClickListener(this));
	        }
	        found = selectBar.selectGroup(key);
	        selectBar.animateHide(false);
	        workspaceLayout.addView(selectBar);
	        selectBar.show();
	    }
	    
	    return found;
	}
	
    /**
     * Applies a style chosen from a bar. The introduction animates in with the style's makeup info
     * and an analytics event is logged when the style has makeup; otherwise the introduction
     * animates out. A null style is ignored.
     */
    final void updateStyleUi(Style style) {
        if (style != null) {
            if (style.hasMakeup()) {
                MakeUpInfo makeup = style.getMakeup();
				introduction.setData(makeup);
                introduction.showWithAnimation();
            	MobclickAgent.onEvent(this, "makeup_today");
            } else {
                introduction.hideWithAnimation();
            }
            applyStyle(style);
            needAutoSave = true;
        }
    }
	    
	    /**
	     * Applies a makeup item chosen for one feature and renders it. featureIndex 0 hides the
	     * scroll bar. For any other index an enabled feature keeps its intensity, and a disabled
	     * one starts at 30 through onIntensityChanged, which also renders. isUserAction lets the
	     * first real choice show the feature guide once.
	     */
	    final void onFeatureChanged(Features.FeatureBase feature, int featureIndex, boolean isUserAction) {
		if (feature != null) {
			if (featureIndex != 0) {
				if (feature.getEnable()) {
					scrollBar.setProgress(feature.getIntensity());
					styleChanged = false;
				} else {
					// onIntensityChanged renders on its own, so this path renders twice: once here
					// at 30 and once more below.
					scrollBar.setProgress(30);
					onIntensityChanged(30);
				}
				scrollBar.show();
			} else {
				scrollBar.hide();
			}
			
			ensureStyleEditable();
			// The chosen eyebrow item comes without thickness, so it takes the current style's
			// thickness before rendering.
			if ("EyeBrow".equals(feature.getKey())) {
			    Features.FeatureBase temp = currentStyle.getFeature(feature.getKey());
			    if (temp != null) {
			        feature.setThicknessEnable(temp.getThicknessEnable());
	                feature.setThicknessIntensity(temp.getThicknessIntensity());
			    }
			    
			}
			
			String featureStr = feature.toString();
            if ("Fundation".equals(feature.getKey())) {
                featureStr = applyFoundationOverlay(featureStr, feature.getIntensity(), feature.getEnable());
            }
			renderWithFeatures(featureStr);
			styleChanged = true;

			currentStyle = Style.create(this, Engine.getInstance().getModel());
			bottomBar.selectFeature(feature);
			
			needAutoSave = true;
			
			if (isUserAction && featureIndex != 0 && Config.getInstance().isFirstMakeup()) {
	             Config.getInstance().setFirstMakeup(false);
	             guideClickFeaturePage.show();
	        }
		}
	}
	
	/**
	 * Toggles the recommended-color picker for color slot featureIndex, in the same way
	 * showTemplateBar handles templates. Returns true only when the bar is opened. It returns
	 * false if the UI is busy, no feature is being edited, the press closed an open bar, or the
	 * feature has no recommended colors.
	 */
	final boolean selectFeatureTemplates(int featureIndex) {
        if (!canOperate()) return false;
        if (!featureActionBar.isShowing()) return false;
         
        // A different slot drops the cached bar, so a new one is built below with the slot's
        // current color.
        if (lastColorIndex != featureIndex && colorBar != null) {
            mainLayout.removeView(colorBar);
            colorBar = null;
        }
        
        // The same slot a second time closes the picker and brings back the contrast button and
        // scroll bar.
        if (isColorBarAttached()) {
            hideColorBar(true);
            return false;
        }
        if (isTemplateBarAttached()) {
            hideTemplateBar(false);
        }

        final List<FeatureStore.RecommendColors> colors = Engine.getInstance().getFeatureStore()
                .getRecommendColors(currentFeature);
        // An open template bar has already been closed at this point, even when there are no
        // colors to show.
        if (colors == null || colors.size() <= 0){
            return false;
        }
        
        if (colorBar == null) {
            colorBar = (ColorSelector) layoutInflater.inflate(R.layout.color_bar, mainLayout, false);
            colorBar.setOnSelectColorListener(new SelectColorListener(this));
        }
        
        int currentColor = currentStyle.getFeature(currentFeature).getColor(featureIndex);
        colorBar.setColorGroups(colors, currentColor);
        lastColorIndex = featureIndex;
        
        // The bar sits 62dp above the bottom, the same place the template bar uses.
        int screenHeight = PxDpTransformer.dpToPx(this, 62.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(0, 0, 0, screenHeight);
        mainLayout.addView(colorBar, params);
        
        contrastButton.setVisibility(View.INVISIBLE);
        scrollBar.hide();
        
        return true;
	}
	
    /**
     * Removes the color bar and clears the color selection in the action bar; restorePanels brings
     * back the contrast button and scroll bar.
     */
    private void hideColorBar(boolean restorePanels) {
        if (restorePanels) {
            contrastButton.setVisibility(View.VISIBLE);
            scrollBar.show();
        }
        
        featureActionBar.deselectColors();
        if (colorBar != null) {
            mainLayout.removeView(colorBar);
            colorBar.removeAllViews();
            colorBar = null;
        }
    }
    
    /**
     * Enters editing for one feature. It runs only when not fine-tuning, with no picker open and
     * no action bar showing, and when the style contains the feature; otherwise nothing happens.
     * The feature's text is saved so a cancel can roll back.
     */
    private void selectFeature(String feature) {
        if (feature != null && feature.length() != 0) {
            if (!isFineTuning && !isTemplateBarAttached() && !isColorBarAttached() 
                    && !featureActionBar.isShowing()) {
                if (currentStyle != null) {
                    Features.FeatureBase featureBase = currentStyle.getFeature(feature);
                    if (featureBase != null) {
                        previousFeatureText = featureBase.toString();
                        
                        currentFeature = feature;
                        featureActionBar.show();
                        scrollBar.show();
                        
                        // A feature that is off or at 0 starts at 30; onIntensityChanged renders
                        // that at once and marks the style changed.
                        if (featureBase.getEnable() && featureBase.getIntensity() != 0) {
                            scrollBar.setProgress(featureBase.getIntensity());
                            styleChanged = false;
                        } else {
                            scrollBar.setProgress(30);
                            onIntensityChanged(30);
                        }
                        
                        featureActionBar.removeAllViews();
                        
                        // Types 1 and 2 turn off face touches while editing; type 2 also loads
                        // templates and colors into the action bar. Other types change neither.
                        switch (featureBase.getType()) {
                        case 1:
                            touchEnabled = false;
                            break;
                        case 2: // template and color
                            touchEnabled = false;
                            loadFeatureTemplates(feature, featureBase);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
    }
    
	/**
	 * Leaves feature editing and closes both pickers. With changes made, success takes the engine
	 * model as the new style and asks for an auto-save. A cancel restores the saved feature text
	 * in the style and renders it again. Without changes only the UI is reset.
	 */
	private void exitFeatureEdit(boolean success) {
	    touchEnabled = true;
        featureActionBar.hide();
        scrollBar.hideAnimated(false);
        featureActionBar.deselectAll();

        hideTemplateBar(false);
        hideColorBar(false);
        if (styleChanged) {
            if (success) {
                currentStyle = Style.create(this, Engine.getInstance().getModel());
                
                Features.FeatureBase featureBase = currentStyle.getFeature(currentFeature);
                bottomBar.selectFeature(featureBase);
                
                styleChanged = false;
                needAutoSave = true;
            } else if (styleChanged) {
                currentStyle.findFeature(previousFeatureText);
                renderWithFeatures(previousFeatureText);
                styleChanged = false;
            }
        }
	}
	
	/**
	 * Wires the bottom bar only once; later calls find it already set.
	 */
	private void initBottomBar() {
		if (bottomBar == null) {
			bottomBar = (MakeupBottomBar) findViewById(R.id.makeup_bottom_bar);
			bottomBar.setOnClickListener(new BottomBarClickListener(this));

			bottomBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Confirm button. During fine-tuning it leaves adjust mode, releases the engine's styles and
	 * runs a full render with the moved points. Otherwise it commits the feature edit.
	 */
	public void applyFineTune() {
		if (canOperate()) {
			if (adjustTipBar.isShown()) {
				adjustTipBar.hide();
			}
			faceView.resetSelectNotify();
			
			if (isFineTuning) {
				exitFineTune();
				Engine.getInstance().getStyleMgr().releaseStyles();
				renderBitmap(originalBitmap, currentStyle, false);
			} else {
				exitFeatureEdit(true);
			}
		}
	}
	
	/**
	 * Cancel button. During fine-tuning it puts the first recorded points back in the view and in
	 * keyPoints and re-renders them with the fast path. Otherwise it rolls back the feature edit.
	 */
	public void cancelFineTune() {
		if (canOperate()) {
			if (adjustTipBar.isShown()) {
				adjustTipBar.hide();
			}
			faceView.resetSelectNotify();
			
			if (isFineTuning) {
				Point[] keyPoint = null;
				if (keyPointRecord != null) {
					// The record must be read before exitFineTune, which clears keyPointRecord.
					keyPoint = keyPointRecord.getFirstRecord();
					if (keyPoint != null) {
						faceView.setDecetePoint(keyPoint);
					}
				}
				exitFineTune();
				
				if (keyPoint != null) {
					setKeyPoint(keyPoint);
					renderBitmap(originalBitmap, currentStyle, true);
				} 
			} else {
				exitFeatureEdit(false);
			}
		}
	}
	
	/**
	 * Back closes the top-most layer first: guides, unlock page, fine-tuning, pickers, feature
	 * editing, select bar. Only when none of these is open does it ask to exit. While panels are
	 * animating and no guide or unlock page is open, back does nothing.
	 */
	@Override
	public void onBackPressed() {
	    if (guidePage.isShown()) {
	        guidePage.hide();
	    } else if (guideClickFeaturePage.isShown()) {
	        guideClickFeaturePage.hide();
	    } else if (guideAdjustPage.isShown()) {
	        guideAdjustPage.hide();
	    } else if (unlockLayout != null && unlockLayout.isShown()) {
	        hideUnlockPage();
	    } else if (canOperate()) {
	        if (isFineTuning) {
	            cancelFineTune();
	        }
	        else if (isTemplateBarAttached()) {
                hideTemplateBar(true);
            } else if (isColorBarAttached()) {
                hideColorBar(true);
            }
	        else if (featureActionBar.isShowing()) {
                closeFeatureView(false);
            }
	        else if (isTemplateBarShown()) {
                resetPanels();
            }
            else {
                showExitDialog();
            }
	    }
    }
	
	final void showExitDialog() {
	    showDialog(EXIT_DIALOG_ID);
	}
	
	/**
	 * Builds the exit confirmation on demand; the buttons hand their work to their listeners.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case EXIT_DIALOG_ID:
	        return new AlertDialog.Builder(this)
	                .setMessage(R.string.submit_exit_edit)
	                .setPositiveButton(R.string.msg_dialog_clear_ok, new ExitDialogConfirmListener(this))
	                .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this))
	                .create();
	    default:
	        return super.onCreateDialog(id);
	    }
	}

	/**
	 * On ACTION_DOWN, an open picker is closed and the touch ends there. A press inside the
	 * visible contrast button shows the original photo until the finger lifts or the gesture is
	 * cancelled. All other touches go to the gesture detector. The event is always reported as
	 * handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		    if (canOperate()) {
    			// Closing a picker uses up this down event, so the contrast hit-test is skipped.
    			if (isTemplateBarAttached()) {
    				hideTemplateBar(true);
    				break;
    			}
    			
    			if (isColorBarAttached()) {
    			    hideColorBar(true);
    			    break;
    			}
    			
    			if (contrastButton.getVisibility() == View.VISIBLE) {
        			int[] location = new int[2];
        			contrastButton.getLocationOnScreen(location);
        			int btnWidth = contrastButton.getWidth();
        			int btnHeight = contrastButton.getHeight();
        			// Raw screen coordinates are compared with the button's on-screen position.
        			// The comparisons are strict, so a press exactly on an edge is outside the
        			// button.
        			int posX = (int) event.getRawX();
        			int posY = (int) event.getRawY();
        			if (posX > location[0] && posX < btnWidth + location[0]
        					&& posY > location[1] && posY < location[1] + btnHeight) {
        				showContrastOriginal();
        				isTouchingContrast = true;
        			} 
        		} 
		    }
			
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL both end the contrast view, so an interrupted gesture does not leave
			// the original photo on screen.
			if (isTouchingContrast) {
				showContrastProcessed();
				isTouchingContrast = false;
			} 
			break;
		}
		
        // The detector does not see contrast presses, and an IllegalArgumentException from it is
        // only logged, so the touch is still reported as handled.
        if(!isTouchingContrast){
            try {
                gestureDetector.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
		return true;
	}
	
	/**
	 * Renders style onto a mutable ARGB_8888 copy of bitmap, and returns whether a render started.
	 * It returns false while another render runs, or when style or bitmap is null.
	 */
	private boolean renderBitmap(Bitmap bitmap, Style style, boolean fast) {
		if (!isRendering && style != null) {
			Engine engine = Engine.getInstance();
			if (bitmap != null) {
				Bitmap preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				
				// The slow path calls processStyle with a listener and shows the progress layout,
				// setting isRendering to block overlapping renders. The fast path calls
				// renderStyle, for quick redraws while points are dragged, and swaps
				// processedBitmap at once.
				if (!fast) {
					isRendering = true;
					progressLayout.setVisibility(View.VISIBLE);
					
					engine.processStyle(preview, faceId, false, style, new MakeupProcessListener(this));
				} else {
					engine.renderStyle(preview, faceId, true, style);
					faceView.setFaceBitmap(preview);
					processedBitmap = preview;
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Merges the edited sections into the style's parameters, prepares that template in the
	 * engine, then draws it into processedBitmap in place. With no current style nothing is
	 * rendered.
	 */
	private void renderWithFeatures(String features) {
		if (currentStyle != null) {
			String model = mergeFeatureParams(currentStyle.getParam(), features);
			Engine.getInstance().processTemplate(model, false, faceId);
			Engine.getInstance().renderMakeup(processedBitmap, faceId, model);
			faceView.setFaceBitmap(processedBitmap);
		}
	}
	
	// Drops the sections of the style parameters that the given features replace, then appends the features
	private String mergeFeatureParams(String param, String features) {
		// Example: param "[A]\r\na=1\r\n[B]\r\nb=2" and features "[B]\r\nb=5" give
		// "[A]\r\na=1\r\n[B]\r\nb=5\r\n". Lines before the first header are kept. If param or
		// features is null, features is returned unchanged.
		if (param != null && features != null) {
			String[] featureLines = features.split("\r\n");
			ArrayList<String> sections = new ArrayList<>();
			for (int i = 0; i < featureLines.length; i++) {
				String line = featureLines[i];
				if (line.startsWith("[")) {
					sections.add(line.substring(1, line.indexOf("]")));
				}
			}
			
			StringBuffer buffer = new StringBuffer();
			String[] paramLines = param.split("\r\n");
			boolean keep = true;
			for (int i = 0; i < paramLines.length; i++) {
				String line = paramLines[i];
				if (line.startsWith("[")) {
					// Each header starts or ends a section: a replaced section's lines are skipped
					// until the next header that is not replaced.
					keep = !sections.contains(line.substring(1, line.indexOf("]")));
				}
				if (keep) {
					buffer.append(line);
					buffer.append("\r\n");
				}
			}
			// The new sections always come last, after all kept lines.
			return buffer.append(features).append("\r\n").toString();
		}
		return features;
	}
	
	/**
	 * Starts landmark adjustment by fading out the title and bottom bars. It sets isFineTuning
	 * first, and the fade listeners continue the work. It does nothing while rendering, while
	 * busy, or while any feature editing UI is open.
	 */
	final void enterAdjustMode() {
	    if (canOperate() && !isRendering) {
	        if (!isTemplateBarAttached() && !isColorBarAttached() && !featureActionBar.isShowing()) {
                isFineTuning = true;
                titleBar.startAnimation(titleFadeOut);
                bottomLayout.startAnimation(bottomFadeOut);
            }
        }
    }
	
	/**
	 * Shows the key-point bar and points with point 0 selected, and hides the contrast and adjust
	 * entries. Checks match enterAdjustMode.
	 */
	final void startFineTune() {
	    if (canOperate() && !isRendering) {
	        if (!isTemplateBarAttached() && !isColorBarAttached() && !featureActionBar.isShowing()) {
	            MobclickAgent.onEvent(this, "makeup_finetune");
	            
	            touchEnabled = false;
	            keyPointBar.show();
	            contrastButton.setVisibility(View.INVISIBLE);
	            keyPointLayout.setVisibility(View.INVISIBLE);
	            faceView.showPoints();
	            faceView.selectPoint(0, true);
	            keyPointBar.setSelected(0);
	            
	            // A new undo record starts with the points as they are before any drag;
	            // cancelFineTune goes back to this first record.
	            keyPointRecord = new KeyPointRecord();
	            keyPointRecord.addRecord(faceView.getDetectPoint());
	            
	            sideSliding.setVisibility(View.VISIBLE);
	            // The sample panel opens or stays closed as it was left last time; exitFineTune
	            // stores the state.
	            sideSliding.setOpen(Config.getInstance().isShowAdjustFaceSample(), false);
	            
	            // Open panels are hidden and, with the scroll bar kept, brought back by
	            // exitFineTune through restorePanels(true).
	            suspendPanels(true);
	        }
	    }
	}
	
	/**
	 * Ends fine-tuning: clears the undo record, hides the point UI, slides the workspace back down
	 * and stores whether the sample panel was left open. It does not render; callers do that.
	 */
	private void exitFineTune() {
	    touchEnabled = true;
        isFineTuning = false;
        
        if (keyPointRecord != null) {
            keyPointRecord.clear();
            keyPointRecord = null;
        }
        
        keyPointBar.hide();
        workspaceLayout.startAnimation(slideDownAnim);
        contrastButton.setVisibility(View.VISIBLE);
        keyPointLayout.setVisibility(View.VISIBLE);
        faceView.hidePoints();
        sideSliding.setVisibility(View.GONE);
        Config.getInstance().setShowAdjustFaceSample(sideSliding.isOpen());
        faceView.selectPoint(0);
        
        // Brings back whatever panel startFineTune hid, including the scroll bar.
        restorePanels(true);
	}
	
	/**
	 * Zooms the thumbnail to the selected point, only during fine-tuning.
	 */
	@Override
	public void onPointSelected(int index) {
		if (isFineTuning) {
			thumbFaceView.zoomToKeyPoint(index);
		}
	}

	@Override
	public void onSelectStart() {
	}

	/**
	 * Each drag step during fine-tuning adds the points to the undo record, writes them into
	 * keyPoints, sends them to the engine and renders with the fast path, so the face follows the
	 * finger.
	 */
	@Override
	public void onPointsUpdated(Point[] points) {
		if (isFineTuning) {
			if (adjustTipBar.isShown()) {
				adjustTipBar.hide();
			}
			keyPointRecord.addRecord(points);
			setKeyPoint(points);
			Engine.getInstance().setFeaturePoints(keyPoints);
			renderBitmap(originalBitmap, currentStyle, true);
		}
	}

	@Override
	public void onPointReleased() {
		thumbFaceView.resetZoom();
	}
	
	/**
	 * Shows a progress dialog with the text for resource id, closing any dialog this method showed
	 * before. It cannot be cancelled, by touch or back, until dismissProgress runs.
	 */
	private void showProgress(int id) {
		if (savingDialog != null) {
			savingDialog.cancel();
			savingDialog = null;
		}

		savingDialog = ProgressDialog.show(this, null,
				getResources().getString(id),true, true);
		savingDialog.setCanceledOnTouchOutside(false);
		savingDialog.setCancelable(false);
		 
	}

	final void dismissProgress() {
	    if (savingDialog != null) {
	        savingDialog.cancel();
	        savingDialog = null;
	    }
	}
	
	/**
	 * Saving runs on its own thread behind the saving dialog; the thread is expected to call
	 * dismissProgress.
	 */
	final void saveImage() {
	    showProgress(R.string.saving);
        
	    SaveImageThread thread = new SaveImageThread(this);
        thread.start();
	}
	
	/**
	 * Hands processedBitmap to the share screen through the application cache, together with the
	 * face id, the points and the auto-save flag. Nothing starts if the cache refuses the bitmap.
	 */
	final void goToShare() {
        // A style that is not cacheable and has no samples frees its feature data before the
        // screen changes.
        if (currentStyle != null && !currentStyle.isCacheable() && currentStyle.hasNoSample()) {
            currentStyle.releaseFeatures();
        }
	    if (((MyApplication) getApplication()).setTempCache(processedBitmap)) {
	        Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("mk_is_third_party", isThirdParty);
            intent.putExtra("mk_path_output", outputPath);
	        intent.putExtra("need_auto_save", needAutoSave);
	        
	        intent.putExtra("faceid", faceId);
	        intent.putExtra("points", keyPoints);
	        
	        startActivityForResult(intent, REQUEST_SHARE);
	        
	        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        // Cleared after the hand-off, so a later share without new edits does not save again.
	        needAutoSave = false;
	    }
	}

	/**
	 * Puts the loaded photo and its 24 key points into the face view, runs the engine's mask step,
	 * and starts from an unedited copy with the engine's original style. keyPoints must already be
	 * set.
	 */
	final void setupFaceBitmap() {
	    Point[] points = getKeyPoint();
        faceView.setFaceBitmap(originalBitmap);
        faceView.setDecetePoint(points);
        
        // Output arrays of size 1, 20 and 80 are passed to applyFeatureMask; they are not read
        // afterwards.
        int[] handle = new int[1];
        int[] width = new int[20];
        int decetePoint[] = new int[80];
        
        Engine.getInstance().applyFeatureMask(originalBitmap, handle, width, decetePoint, null);
        
        // processedBitmap starts as a mutable copy, so later in-place renders never change
        // originalBitmap.
        processedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        currentStyle = Engine.getInstance().getStyleMgr().getOriginalStyle();
        
        // The gesture detector is created only here, so onTouchEvent depends on this method having
        // run.
        FaceGestureListener listener = new FaceGestureListener(this, faceView);
        gestureDetector = new ComplexGestureDetector(MakeupActivity.this, listener);
	}
	
	/**
	 * Loads the picture asynchronously behind a dialog that closes the screen when cancelled.
	 * PicLoadCallback receives the bitmap.
	 */
	private void loadPicture(String imagePath) {
	    progressDialog = ProgressDialog.show(this, null,
                getResources().getString(R.string.loading), true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogCancelFinishListener(this));
        PicLoadCallback callback = new PicLoadCallback(this);
        modelLoader = new ImageLoader(getApplicationContext());
        // An intent flag switches from the file path to a bundled model image loaded scaled.
        if(!getIntent().getBooleanExtra("makeupforxiaoka", false)) {
        	modelLoader.load(imagePath, callback);
        } else {
        	modelLoader.loadResourceScaled(R.drawable.xiaoka_model, callback, true);
        }
		
	}
	
	/**
	 * Decodes bitmaps saved in low-memory mode. After a WeChat share marked successful by the
	 * application, unlocks the template named in callbackUrl.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		restoreTempFiles();
		// The flag is cleared before the unlock, so returning to the screen again does not unlock
		// twice.
		if (((MyApplication) getApplication()).isWeixinShareSucceed()) {
            ((MyApplication) getApplication()).setWeixinShareSucceed(false);
            if (webView != null && callbackUrl != null) {
                unlockTemplate(parseTemplateId(callbackUrl));
                onUnlockSuccess();
            }
        }
	}
	
	/**
	 * In low-memory mode the bitmaps are written to files and freed here; onResume reads them
	 * back.
	 */
	@Override
	public void onPause() {
		super.onPause();
		saveTempFiles();
	}
	
	/**
	 * Cancels all three image loaders before recycling the bitmaps, then releases the face view
	 * and any saving dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (modelLoader != null) {
		    modelLoader.cancel();
		    modelLoader = null;
        }
		
		if (examplePicLoader != null) {
		    examplePicLoader.cancel();
		    examplePicLoader = null;
		}
		
		if (thumbLoader != null) {
		    thumbLoader.cancel();
		    thumbLoader = null;
		}
		
		// The original bitmap came from the application cache or the loader, and this activity
		// owns it, so it is recycled here.
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		
		if (processedBitmap != null) {
			processedBitmap.recycle();
			processedBitmap = null;
		}
		
		if (faceView != null) {
		    faceView.release();
		    faceView = null;
		}
		
		dismissProgress();
	}
	
	/**
	 * Before editing, a style that has samples is swapped for currentStyle.copy(), so edits do not
	 * change the style the engine manages. A sample-one style is first applied to the engine at
	 * index 0. A style with no samples is edited directly.
	 */
	private void ensureStyleEditable() {
		if (!currentStyle.hasNoSample()) {
		    if (currentStyle.isSampleOne()) {
		        Engine.getInstance().applyStyle(currentStyle, false, 0);
		    }
			currentStyle = currentStyle.copy();
		}
	}
	
	/**
	 * Reads 24 points from a raw resource of 8-byte records. x is the little-endian 16-bit value
	 * at bytes 0-1 of each record and y the one at bytes 4-5. Returns null if the resource is
	 * missing or cannot be read.
	 */
	final Point[] loadKeyPointsFromRaw(int fileId) {
		byte[] bytes = new byte[256];
		InputStream is = null;
		try {
			is = getResources().openRawResource(fileId);
			// One read of up to 256 bytes, which is more than the 192 needed; a shorter resource
			// leaves the rest of the buffer zero.
			is.read(bytes);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		Point[] points = new Point[24];
		for (int i = 0; i < 24; ++i) {
			points[i] = new Point();
			// Example: record bytes 0x10, 0x01 give x = (0x01 << 8) | 0x10 = 272; masking with
			// 0xff stops negative bytes from spreading their sign.
			points[i].x = ((bytes[i * 8 + 1] & 0xff) << 8) | (bytes[i * 8 + 0] & 0xff);
			points[i].y = ((bytes[i * 8 + 5] & 0xff) << 8) | (bytes[i * 8 + 4] & 0xff);
		}
		
		return points;
	}
	
	/**
	 * Writes the bitmap under the server directory with the current time in milliseconds as its
	 * name, and returns that path, or null for a null bitmap.
	 */
	final String saveBitmapToFile(Bitmap bitmap) {
		String path = null;
		if (bitmap == null) {
			return path;
		}
		
		path = Common.SERVER_DIR_PATH + "/" + System.currentTimeMillis();
		FileUtils.saveBitmap(path, bitmap);
		return path;
	}

	/**
	 * Called after a social login succeeds. It picks a cover image and opens ShareTo with the
	 * network tag, the optional description and the optional URL. Nothing opens if the bundle
	 * reports get_nickname false; a missing key counts as true.
	 */
	@Override
	public void onComplete(String type, Bundle bundle) {
	     String coverPath;
	     
	     boolean hasNickname = bundle.getBoolean("get_nickname", true);
	     if (hasNickname) {
	         // The picture scheme shares the local JPEG. The other schemes use a file under the
	         // server directory named by the MD5 of the image URL bytes, or the default image when
	         // there is no URL.
	         if (isPictureScheme) {
	             coverPath = shareImagePath;
	         } else {
	             if (shareImageUrl != null && shareImageUrl.length() != 0) {
	                 String md5 = MD5Utils.md5OfBytes(shareImageUrl.getBytes());
	                 coverPath = Common.SERVER_DIR_PATH + "/" + md5;
	             } else {
	                 coverPath = Common.DEFAULT_SHARE_IMAGE_PATH;
	             }
	         }
	         
	         if (coverPath != null && coverPath.length() != 0) {
	             Intent intent = new Intent(this, ShareTo.class);
	             intent.putExtra("tag", type);
	             intent.putExtra("coverpath", coverPath);
	             
	             if (shareDescription != null && shareDescription.length() > 0) {
	                 intent.putExtra("share_description", shareDescription);
	             }
	             
	             if (shareUrl != null && shareUrl.length() > 0) {
	                 intent.putExtra("share_url", shareUrl);
	             }
                 startActivityForResult(intent, REQUEST_SHARETO);
	         }
	     }
    }

	/**
	 * Login errors arrive off the UI thread, so the toast is posted through the handler.
	 */
	@Override
	public void onError(String errMsg, String arg1) {
	    handler.post(new TimeoutToastRunnable(this));
    }

	@Override
    public void onUserInfo(String arg0, Bundle arg1) {
    }
    
    /**
     * Builds the Tencent client from stored qzone login data. The stored expiry is in milliseconds
     * and the client takes seconds as a string, e.g. 7200000 becomes "7200".
     */
    private void getQQAuth() {
        ShareDataManager shareMgr = new ShareDataManager(this);
        Bundle bundle = shareMgr.loadData("qzone");
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        tencentApi.setOpenId(bundle.getString("openid"));
        tencentApi.setAccessToken(bundle.getString("token"), String.valueOf((bundle.getLong("expire") / 1000L)));
    }
    
    /**
     * Sets the lock flag of the template row with this id to 0 and saves it. If no row matches,
     * nothing changes. Any error is logged and the cursor is closed in every case.
     */
    final void unlockTemplate(int id) {
        Cursor c = MKDataHelper.queryMakeupTemplateById(getContentResolver(), id);
        
        if (c != null) {
            try {
                if(c.moveToNext()) {
                   MakeupTemplateInfo t = MakeupTemplateDBAdapter.cursorToInfo(c);
                   
                   if(t != null){
                        t.setmIsLock(0);
                        MKDataHelper.saveMakeupTemplate(getContentResolver(), t);
                    }
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, e.getMessage());
            } finally {
                c.close();
            }
        }
    }

    /**
     * Writes the share JPEG, then sends it as an image to the WeChat timeline. The WeChat app must
     * be installed, support the API and be at or above WX_TIMELINE_API_LEVEL; otherwise a toast
     * tells which check failed.
     */
    private void shareToWeixin() {
        if (prepareShareImage()) {
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                int version = wxApi.getWXAppSupportAPI();
                if (version >= WX_TIMELINE_API_LEVEL) {
                    sendWeixinImage(SendMessageToWX.Req.WXSceneTimeline);
                } else {
                    // not support timeline
                    CommonUtils.showToast(this, getString(R.string.save_share_weixin_timeline_not_support));
                }
            } else {
                if (!wxApi.isWXAppInstalled()) {
                    CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
                } else if (!wxApi.isWXAppSupportAPI()) {
                    CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
                }
            }
        }
    }

    /**
     * Same as shareToWeixin, but sent to a chat session, so no version level is required.
     */
    private void shareToWeixinFriend() {
        if (prepareShareImage()) {
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                sendWeixinImage(SendMessageToWX.Req.WXSceneSession);
            } else {
                if (!wxApi.isWXAppInstalled()) {
                    CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
                } else if (!wxApi.isWXAppSupportAPI()) {
                    CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
                }
            }
        }
    }

    /**
     * Writes the share JPEG and opens ShareTo for Weibo with it. Without a login the login flow
     * starts instead, and onComplete continues. Without a network an error dialog shows.
     */
    private void shareToWeibo(final String description) {
        if (prepareShareImage()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                boolean isSinaOk = shareHelper.isLoggedIn("sina");
                if (!isSinaOk) {
                    shareHelper.login(this, "sina", this);
                } else {
                    Intent intent = new Intent(this, ShareTo.class);
                    intent.putExtra("tag", "sina");
                    intent.putExtra("coverpath", shareImagePath);
                    
                    if (description != null && description.length() > 0) {
                        intent.putExtra("share_description", description);
                    }
                    
                    startActivityForResult(intent, REQUEST_SHARETO);
                }
            } else {
                CommonUtils.showNetworkErrorDialog(this, 12);
            }
        }
    }

    /**
     * Checks the QQ package first, then writes the share JPEG and shares it as a local image. The
     * Tencent client is created on first use from stored login data.
     */
    private void shareToQQFriend() {
        if (!ApkUtil.isAppInstalled(this, "com.tencent.mobileqq")) {
            Toast.makeText(this, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
        } else if (prepareShareImage()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                if (tencentApi == null) {
                    getQQAuth();
                }
                Bundle bundle = new Bundle();
                bundle.putString("imageLocalUrl", shareImagePath);
                bundle.putString("appName", getString(R.string.app_name));
                bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                // The flag hides the Qzone entry in QQ's share dialog, so the image goes to QQ
                // friends only.
                bundle.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                QQShare tencent2 = new QQShare(this, tencentApi.getQQToken());
                tencent2.shareToQQ(this, bundle, new ShareUploadListener(this));
            } else {
                CommonUtils.showNetworkErrorDialog(this, 12);
            }
        }
    }
    
    /**
     * Writes processedBitmap to SHARE_TEMP_PATH and points shareImagePath at it. Returns false,
     * after a toast, when external storage is not mounted or the write fails.
     */
    private boolean prepareShareImage() {
        if (!CommonUtils.isExternalStorageMounted()) {
            CommonUtils.showToast(this, getString(R.string.save_share_no_sdcard));
        } else {
            shareImagePath = Common.SHARE_TEMP_PATH;
            jpegSaved = false;
            if (!saveShareJpeg()) {
                CommonUtils.showToast(this, getString(R.string.face_detect_open_failed));
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Writes processedBitmap as a JPEG at quality 100. A JPEG already written since the last reset
     * counts as success, and a null or recycled bitmap gives false.
     */
    private boolean saveShareJpeg() {
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            if (!jpegSaved) {
                File blackPicFile = new File(Common.APP_DIR_PATH);
                if (!blackPicFile.exists()) {
                    blackPicFile.mkdirs();
                }
                File file = new File(Common.SHARE_TEMP_PATH);
                // The old file is deleted first so a failed write cannot leave the previous image
                // to be shared.
                if (file.exists()) {
                    file.delete();
                }
                OutputStream os = null;
                boolean success = true;
                // An exception from opening the file makes the result false and leaves jpegSaved
                // false; a failed close after writing also gives false.
                try {
                    os = new FileOutputStream(file);
                    processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    jpegSaved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
                return success;
            } else {
                return true;
            }
        } 
        return false;
    }

    /**
     * Shares a web link to the WeChat timeline. With an image URL, a thread downloads the image
     * behind a loading dialog. Without one, the bundled recommend image is the thumbnail.
     */
    private void shareToWeixinPath(final String title, final String description, final String url, final String imgUrl) {
        if (imgUrl != null && imgUrl.length() != 0) {
            showProgress(R.string.loading);
            ImageDownloadThread thread = new ImageDownloadThread(this, imgUrl, url, title, description);
            thread.start();
        } else {
            final Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (srcBitmap != null) {
                sendWeixinBitmap(srcBitmap, url, title, description);
            }
        }
    }
    
    /**
     * Weibo needs a file path, so the bundled image is first saved to DEFAULT_SHARE_IMAGE_PATH
     * when no image URL is given; onComplete falls back to the same path.
     */
    private void shareToWeiboPath(final String title, final String description, final String url, final String imgUrl) {
        if (imgUrl != null && imgUrl.length() != 0) {
            showProgress(R.string.loading);
            UrlImageLoadThread thread = new UrlImageLoadThread(this, imgUrl, url, title, description);
            thread.start();
        } else {
            final Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (srcBitmap != null) {
                FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE_PATH, srcBitmap);
                shareWeiboFile(Common.DEFAULT_SHARE_IMAGE_PATH, url, title, description);
            }
        }
    }
    
    /**
     * Qzone works like Weibo: a downloaded file or the bundled image saved to the default path,
     * then shareQzoneFile.
     */
    private void shareToQzonePath(final String title, final String description, final String url, final String imgUrl) {
        if (imgUrl != null && imgUrl.length() != 0) {
            showProgress(R.string.loading);
            UrlFileLoadThread thread = new UrlFileLoadThread(this, imgUrl, url, title, description);
            thread.start();
        } else {
            final Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (srcBitmap != null) {
                FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE_PATH, srcBitmap);
                shareQzoneFile(Common.DEFAULT_SHARE_IMAGE_PATH, url, title, description);
            }
        }
    }
    
    /**
     * Sends the link to a WeChat chat, with a downloaded or bundled thumbnail.
     */
    private void shareToWeixinFriendPath(final String title, final String description, final String url, final String imgUrl) {
        if (imgUrl != null && imgUrl.length() != 0) {
            showProgress(R.string.loading);
            UrlBitmapLoadThread thread = new UrlBitmapLoadThread(this, imgUrl, url, title, description);
            thread.start();
        } else {
            final Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (srcBitmap != null) {
                sendWeixinFriendBitmap(srcBitmap, url, title, description);
            }
        }
    }
    
    /**
     * QQ shares take an image path, so the bundled image is saved to the default path when there
     * is no URL to fetch.
     */
    private void shareToQQFriendPath(final String title, final String description, final String url, final String imgUrl) {
        if (imgUrl != null && imgUrl.length() != 0) {
            showProgress(R.string.loading);
            UrlFileFetchThread thread = new UrlFileFetchThread(this, imgUrl, url, title, description);
            thread.start();
        } else {
            final Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (srcBitmap != null) {
                FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE_PATH, srcBitmap);
                shareQQFile(Common.DEFAULT_SHARE_IMAGE_PATH, url, title, description);
            }
        }
    }
    
    /**
     * Sends the link and thumbnail to the WeChat timeline after the same install and version
     * checks as shareToWeixin.
     */
    final void sendWeixinBitmap(Bitmap bitmap, String url, String title, String description) {
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            int version = wxApi.getWXAppSupportAPI();
            if (version >= WX_TIMELINE_API_LEVEL) {
                sendWeixinWebpage(SendMessageToWX.Req.WXSceneTimeline, 
                        bitmap, url, title, description);
            } else {
                // not support timeline
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_timeline_not_support));
            }
        } else {
            if (!wxApi.isWXAppInstalled()) {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
            } else if (!wxApi.isWXAppSupportAPI()) {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
            }
        }
    }

    /**
     * Opens ShareTo for Weibo with the cover file, adding the description and URL only when they
     * are non-empty. An empty path does nothing; without a login the login flow starts.
     */
    final void shareWeiboFile(String coverPath, String url, String title, String description) {
        if (coverPath != null && coverPath.length() != 0) {
            boolean isSinaOk = shareHelper.isLoggedIn("sina");
            if (!isSinaOk) {
                shareHelper.login(this, "sina", this);
            } else {
                Intent intent = new Intent(this, ShareTo.class);
                intent.putExtra("tag", "sina");
                intent.putExtra("coverpath", coverPath);
                
                if (description != null && description.length() > 0) {
                    intent.putExtra("share_description", description);
                }
                
                if (url != null && url.length() > 0) {
                    intent.putExtra("share_url", url);
                }
                
                startActivityForResult(intent, REQUEST_SHARETO);
            }
        }
    }
    
    /**
     * Shares a link with its image to Qzone. It does nothing unless the image path, URL and title
     * are all non-empty.
     */
    final void shareQzoneFile(String imagePath, String url, String title, String summary) {
        if (imagePath != null && imagePath.length() != 0 && url != null && url.length() != 0 && title != null
                && title.length() != 0) {
            if (tencentApi == null) {
                getQQAuth();
            }
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            
            params.putString("targetUrl", url);
            
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imagePath);
            
            params.putStringArrayList("imageUrl", imageUrls);
           
            tencentApi.shareToQzone(this, params, new EmptyUploadListener(this));
        }
    }
    
    /**
     * Sends a link to a WeChat chat; needs only an installed app that supports the API.
     */
    final void sendWeixinFriendBitmap(Bitmap bitmap, String url, String title, String description) {
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            sendWeixinWebpage(SendMessageToWX.Req.WXSceneSession, bitmap, url, 
                    title, description);
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
        }
    }
    
    /**
     * Shares a link card to QQ friends: title, target URL, summary and image. It needs a non-empty
     * image path, the QQ app and a network connection.
     */
    final void shareQQFile(String imageUrl, String url, String title, String summary) {
        if (imageUrl != null && imageUrl.length() != 0) {
            if (!ApkUtil.isAppInstalled(this, "com.tencent.mobileqq")) {
                Toast.makeText(this, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isNetworkConnected(this)) {
                CommonUtils.showNetworkErrorDialog(this, 12);
            } else {
                if (tencentApi == null) {
                    getQQAuth();
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("targetUrl", url);
                bundle.putString("summary", summary);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("appName", getString(R.string.app_name));
                bundle.putInt("req_type", 1);
                bundle.putInt("cflag", 2);
                QQShare tencent2 = new QQShare(this, tencentApi.getQQToken());
                tencent2.shareToQQ(this, bundle, new ShareUploadResultListener(this));
            }
        }
    }

    /**
     * Builds a WeChat web page message with a thumbnail made from bitmap and sends it to the given
     * scene. A null bitmap sends nothing.
     */
    private void sendWeixinWebpage(int scene, Bitmap bitmap, String url, String title, String description) {
        if (bitmap != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            byte[] thumbBytes = SnsUtils.thumbnailBytes(bitmap);
            msg.thumbData = thumbBytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction ids get a timestamp so each request can be told apart.
            req.transaction = SnsUtils.appendTimestamp("webpage");
            req.message = msg;
            req.scene = scene;
    
            // 调用api接口发送数据到微信
            wxApi.sendReq(req);
        }
    }
    
    /**
     * Shares the current photo to the network stored in shareTarget, using the stored title and
     * description and the given link. Unknown or empty targets do nothing.
     */
    final void shareCurrent(String url) {
        if (shareTarget != null && shareTarget.length() != 0) {
            if (shareTarget.equals("weixin")) {
                shareWeixinFileOnce(url, shareTitle, shareDescription);
            } else if (shareTarget.equals("weibo")) {
                shareWeiboFileOnce(url, shareTitle, shareDescription);
            } else if (shareTarget.equals("qzone")) {
                shareQzoneFileOnce(url, shareTitle, shareDescription);
            } else if (shareTarget.equals("weixinfriend")) {
                shareWeixinFriendFileOnce(url, shareTitle, shareDescription);
            } else if (shareTarget.equals("qqfriend")) {
                shareQQFriendFileOnce(url, shareTitle, shareDescription);
            }
        }
    }
    
    /**
     * Each *Once method writes the share JPEG again first, then passes it as a bitmap or path to
     * the matching sender.
     */
    private void shareWeixinFileOnce(final String url, final String title, final String description) {
        if (prepareShareImage()) {
            Bitmap bitmap = BitmapFactory.decodeFile(shareImagePath);
            if (bitmap != null) {
                sendWeixinBitmap(bitmap, url, title, description);
            }
        }
    }
    
    private void shareWeiboFileOnce(final String url, final String title, final String description) {
        if (prepareShareImage()) {
            shareWeiboFile(shareImagePath, url, title, description);
        }
    }
    
    private void shareQzoneFileOnce(final String url, final String title, final String description) {
        if (prepareShareImage()) {
            shareQzoneFile(shareImagePath, url, title, description);
        }
    }
    
    private void shareWeixinFriendFileOnce(final String url, final String title, final String description) {
        if (prepareShareImage()) {
            Bitmap bitmap = BitmapFactory.decodeFile(shareImagePath);
            if (bitmap != null) {
                sendWeixinFriendBitmap(bitmap, url, title, description);
            }
        }
    }
    
    private void shareQQFriendFileOnce(final String url, final String title, final String description) {
        if (prepareShareImage()) {
            shareQQFile(shareImagePath, url, title, description);
        }
    }
	
	/**
	 * Sends the JPEG at shareImagePath as a WeChat image message with a thumbnail; if the file
	 * cannot be decoded nothing is sent.
	 */
	private void sendWeixinImage(int scene) {
        Bitmap bitmap = BitmapFactory.decodeFile(shareImagePath);
        if (bitmap != null) {
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = SnsUtils.thumbnailBytes(bitmap);
            msg.title = getString(R.string.app_name);
    
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = SnsUtils.appendTimestamp("img");
            req.message = msg;
            // The scene is set only for the timeline; any other value leaves the request's default
            // scene.
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                req.scene = scene;
            }
    
            // 调用api接口发送数据到微信
            wxApi.sendReq(req);
        }
    }
    
    /**
     * Shows the untouched photo while the contrast button is held; touches are off until
     * showContrastProcessed.
     */
    private void showContrastOriginal() {
        touchEnabled = false;
        faceView.setFaceBitmap(originalBitmap);
        contrastButton.setSelected(true);
    }
    
    private void showContrastProcessed() {
        touchEnabled = true;
        faceView.setFaceBitmap(processedBitmap);
        contrastButton.setSelected(false);
    }
    
    /**
     * Starts the unlock flow for a feature by fading out the title and bottom bars. pendingFeature
     * keeps the feature for the fade listener. It checks the same conditions as enterAdjustMode.
     */
    final void showUnlockPageFor(String feature) {
        if (canOperate() && !isRendering) {
            if (!isTemplateBarAttached() && !isColorBarAttached() && !featureActionBar.isShowing()) {
                pendingFeature = feature;
                titleBar.startAnimation(titleFadeOut);
                bottomLayout.startAnimation(bottomFadeOutAlt);
            }
        }
    }
    
    /**
     * Opens feature editing: hides the adjust entry, suspends panels without keeping the scroll
     * bar, then slides the workspace up. The animation still runs if selectFeature refused the
     * key.
     */
    final void switchFeature(String key) {
        contrastButton.setVisibility(View.VISIBLE);
        keyPointLayout.setVisibility(View.INVISIBLE);
        suspendPanels(false);
        selectFeature(key);
        workspaceLayout.startAnimation(slideUpAnim);
    }
    
    /**
     * Leaves feature editing and slides the workspace down. On success the select bar marks the
     * new choice and the scroll bar stays hidden; on cancel it comes back with the suspended
     * panels.
     */
    final void closeFeatureView(boolean success) {
        if (success && selectBar != null) {
            selectBar.refreshSelection();
        }
        
        keyPointLayout.setVisibility(View.VISIBLE);
        exitFeatureEdit(success);
        restorePanels(success ? false : true);
        workspaceLayout.startAnimation(slideDownAnim);
    }
    
    /**
     * Shows the unlock web page and loads url into it, only if the page is not already visible.
     */
    final void showUnlockPage(String url) {
        if (unlockLayout != null && webView != null && !unlockLayout.isShown()) {
            unlockLayout.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }
    
    /**
     * Loads a blank page before hiding, so the old page stops and is cleared for the next time.
     */
    final void hideUnlockPage() {
        if (unlockLayout != null && webView != null && unlockLayout.getVisibility() == View.VISIBLE) {
            webView.loadUrl("about:blank");
            unlockLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unlocks item unlockIndex of unlockFeature. Flash items are unlocked in the style manager,
     * Fundation and Lipstick by single makeup, and other groups by makeup list. The matching panel
     * item is then updated and the page closed. unlockFeature must be set before this runs.
     */
    final void onUnlockSuccess() {
        MobclickAgent.onEvent(this, "makeup_unlocked");
        if (unlockFeature.equals("Flash")) {
            Engine.getInstance().getStyleMgr().unlockStyle(unlockIndex);
        } else if (unlockFeature.equals("Fundation") || unlockFeature.equals("Lipstick")) {
            Engine.getInstance().getMakeupStore().getGroup(unlockFeature).unlockMakeup(unlockIndex);
        } else {
            Engine.getInstance().getMakeupStore().getGroup(unlockFeature).unlockMakeupList(unlockIndex);
        }
        
        if ("EyeBrow".equals(unlockFeature)) {
            // The eyebrow path uses eyeBrowLayout without checking the target fields, so the
            // eyebrow panel must exist at this point.
            eyeBrowLayout.selectBar.unlockItem(unlockTargetView, unlockIndex, unlockFeature, unlockContainer, unlockGroup);
        } else if ("Flash".equals(unlockFeature)) {
            if (unlockTargetView != null && unlockContainer != null) 
                selectBar.unlockFlashItem(unlockTargetView, unlockIndex, unlockFeature, unlockContainer);
        } else if (unlockTargetView != null && unlockContainer != null && unlockGroup != null) {
            selectBar.unlockItem(unlockTargetView, unlockIndex, unlockFeature, unlockContainer, unlockGroup);
        }
        hideUnlockPage();
    }
    
    /**
     * Handles the unlock scheme: reads the id parameter, unlocks that template and the pending
     * item. Parameters without "id=" return false. A non-numeric id throws NumberFormatException
     * to the caller.
     */
    private boolean handleUnlockScheme(String url) {
        boolean success = false;
        if (url != null && url.length() != 0 && url.contains("id=")) {
            int id = Integer.valueOf(RPCClient.urlDecode(idParam(url)));
            MobclickAgent.onEvent(this, "makeup_lockrmd");
            unlockTemplate(id);
            onUnlockSuccess();
            success = true;
        }
        return success;
    }
    
    /**
     * Parses the picture scheme parameters into the share fields and shares the edited photo to
     * the action's network. Returns false when there is no action.
     */
    private boolean handlePictureScheme(String url) {
        boolean success = false;
        if (url != null && url.length() != 0) {
            String[] params = url.split("&");
            if (params == null || params.length == 0) {
                return success;
            }
            
            String action = null;
            String title = null;
            String description = null;
            String callback = null;
            // Keys are found with contains, so a parameter whose name ends in a known key also
            // matches, and the last match wins. Only the action is not URL-decoded.
            for (int i = 0; i < params.length; ++i) {
                String param = params[i];
                if (param != null && param.length() != 0) {
                    if (param.contains("action=")) {
                        action = param.replace("action=", "");
                    }
                    
                    if (param.contains("title=")) {
                        title = RPCClient.urlDecode(param.replace("title=", ""));
                    }
                    
                    if (param.contains("description=")) {
                        description = RPCClient.urlDecode(param.replace("description=", ""));
                    }
                    
                    if (param.contains("callback=")) {
                        callback = RPCClient.urlDecode(param.replace("callback=", ""));
                    }
                }
            }
            
            if (action == null || action.length() <= 0) {
                return success;
            }
            
            // The link fields are cleared because this scheme shares the edited photo, not a web
            // page.
            shareTarget = action;
            shareTitle = title;
            shareDescription = description;
            shareUrl = null;
            shareImageUrl = null;
            callbackUrl = callback;
            
            MobclickAgent.onEvent(this, "makeup_lockrmd");
            shareByTag(action, description);
            success = true;
        }
        
        return success;
    }
    
    /**
     * Like the picture scheme, but also requires a promotion id. It uploads the current photo for
     * that promotion instead of sharing directly.
     */
    private boolean handleWebScheme(String url) {
        boolean success = false;
        if (url != null && url.length() != 0) {
            String[] params = url.split("&");
            if (params == null || params.length == 0) {
                return success;
            }
            
            String action = null;
            String promotionId = null;
            String title = null;
            String description = null;
            String callback = null;
            for (int i = 0; i < params.length; ++i) {
                String param = params[i];
                if (param != null && param.length() != 0) {
                    if (param.contains("action=")) {
                        action = param.replace("action=", "");
                    }
                    
                    if (param.contains("promotionid=")) {
                        promotionId = param.replace("promotionid=", "");
                    }
                    
                    if (param.contains("title=")) {
                        title = RPCClient.urlDecode(param.replace("title=", ""));
                    }
                    
                    if (param.contains("description=")) {
                        description = RPCClient.urlDecode(param.replace("description=", ""));
                    }
                    
                    if (param.contains("callback=")) {
                        callback = RPCClient.urlDecode(param.replace("callback=", ""));
                    }
                }
            }
            
            if (action == null || action.length() <= 0 || promotionId == null || promotionId.length() <= 0) {
                return success;
            }
            
            shareTarget = action;
            shareTitle = title;
            shareDescription = description;
            shareUrl = null;
            shareImageUrl = null;
            callbackUrl = callback;
            
            MobclickAgent.onEvent(this, "makeup_lockrmd");
            downloadAndShowPicture(promotionId);
            
            success = true;
        }
        
        return success;
    }

    /**
     * The upload thread starts only when there is a processed photo to send; otherwise the request
     * is dropped.
     */
    private void downloadAndShowPicture(String promotionId) {
        if (processedBitmap != null) {
            showProgress(R.string.loading);
            ImageUploadThread thread = new ImageUploadThread(this, promotionId);
            thread.start();
        }
    }
    
    final int parseTemplateId(String url) {
        int id = -1;
        if (url == null || url.length() == 0) {
            return id;
        }
        
        // The whole URL is lowercased first, so parameter names match in any case.
        String[] callbackUrl = url.toLowerCase(Locale.getDefault()).split("\\?");
        if (callbackUrl == null || callbackUrl.length != 2) {
            return id;
        }
        
        String str0 = callbackUrl[0];
        String str1 = callbackUrl[1];
        if (str0 == null || str0.length() == 0 || str1 == null || str1.length() == 0) {
            return id;
        }
        
        if (str1.contains("id=")) {
            id = Integer.valueOf(RPCClient.urlDecode(idParam(str1)));
        }
        
        return id;
    }
    
    /**
     * Returns the value of the first parameter that starts with "id=". If there is none, it
     * returns the whole query with every "id=" removed.
     */
    private String idParam(String query) {
        for (String param : query.split("&")) {
            if (param.startsWith("id=")) {
                return param.substring(3);
            }
        }
        return query.replace("id=", "");
    }

    /**
     * Parses the link scheme, which adds a target URL and a thumbnail URL, and shares the link
     * through shareWithTarget. Returns false when there is no action.
     */
    private boolean handleLinkScheme(String url) {
        boolean success = false;
        if (url != null && url.length() != 0) {
            String[] params = url.split("&");
            if (params == null || params.length == 0) {
                return success;
            }
            
            String action = null;
            String title = null;
            String description = null;
            String shareUrl = null;
            String thumb = null;
            String callback = null;
            for (int i = 0; i < params.length; ++i) {
                String param = params[i];
                if (param != null && param.length() != 0) {
                    if (param.contains("action=")) {
                        action = param.replace("action=", "");
                    }
                    
                    if (param.contains("title=")) {
                        title = RPCClient.urlDecode(param.replace("title=", ""));
                    }
                    
                    if (param.contains("description=")) {
                        description = RPCClient.urlDecode(param.replace("description=", ""));
                    }
                    
                    if (param.contains("url=")) {
                        shareUrl = RPCClient.urlDecode(param.replace("url=", ""));
                    }
                    
                    if (param.contains("pic=")) {
                        thumb = RPCClient.urlDecode(param.replace("pic=", ""));
                    }
                    
                    if (param.contains("callback=")) {
                        callback = RPCClient.urlDecode(param.replace("callback=", ""));
                    }
                }
            }
            
            if (action == null || action.length() <= 0) {
                return success;
            }
            
            shareTarget = action;
            shareTitle = title;
            shareDescription = description;
            this.shareUrl = shareUrl;
            shareImageUrl = thumb;
            callbackUrl = callback;
            
            MobclickAgent.onEvent(this, "makeup_lockrmd");
            shareWithTarget(action, title, description, shareUrl, thumb, callback);
            
            success = true;
        }
        
        return success;
    }
    
    /**
     * Dispatches a scheme URL on the text before its first '?'. "<path>?action=weixin" gives
     * "action=weixin" to the handler for that path. A URL without '?', starting with '?', or with
     * an unknown path gives false.
     */
    final boolean handleSchemeUrl(String url) {
        boolean success = false;
        if (url == null || url.length() == 0) {
            return success;
        }
        
        int index = url.indexOf("?");
        if (index <= 0) {
            return success;
        }
        
        String schemePath = url.substring(0, index);
        String schemeParams = url.substring(index + 1);
        if (schemePath == null || schemePath.length() == 0 ||
                schemeParams == null || schemeParams.length() == 0) {
            return success;
        }
        
        if (schemePath.equals("showapp://makeup.example/picture/")) {
            isPictureScheme = true;
        
            success = handlePictureScheme(schemeParams);
        } 
        else if (schemePath.equals("showapp://makeup.example/web/")) {
            isPictureScheme = false;
            
            success = handleWebScheme(schemeParams);
        } 
        else if (schemePath.equals("showapp://makeup.example/link/")) {
            isPictureScheme = false;
            
            success = handleLinkScheme(schemeParams);
        }       
        else if (schemePath.equals("showapp://makeup.example/go/")) {
            isPictureScheme = false;
            
            // A handled "go" action also sends message 0 to the handler after BACK_DELAY_MS.
            success = SchemeUtils.handleAction(this, schemeParams);
            if (success && handler != null) {
                handler.sendEmptyMessageDelayed(0, BACK_DELAY_MS);
            }
        } else if (schemePath.equals("showapp://makeup.example/unlock/")) {
            isPictureScheme = false;
            
            success = handleUnlockScheme(schemeParams);
        }
        
        return success;
    }
    
    /**
     * Routes a link share to the sender for the tag; the callback argument is not used here, since
     * the field already holds it.
     */
    private void shareWithTarget(String tag, String title, String description, String url, String imgUrl, String callback) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        
        if (tag.equals("weixin")) {
            shareToWeixinPath(title, description, url, imgUrl);
        } else if (tag.equals("weibo")) {
            shareToWeiboPath(title, description, url, imgUrl);
        } else if (tag.equals("qzone")) {
            shareToQzonePath(title, description, url, imgUrl);
        } else if (tag.equals("weixinfriend")) {
            shareToWeixinFriendPath(title, description, url, imgUrl);
        } else if (tag.equals("qqfriend")) {
            shareToQQFriendPath(title, description, url, imgUrl);
        }
    }
    
    /**
     * Routes a photo share to the sender for the tag. Qzone only shows a "not supported" toast.
     */
    private void shareByTag(String tag, String description) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        
        if (tag.equals("weixin")) {
            shareToWeixin();
        } else if (tag.equals("weibo")) {
            shareToWeibo(description);
        } else if (tag.equals("qzone")) {
            Toast.makeText(this, R.string.not_supported, Toast.LENGTH_SHORT).show();
        } else if (tag.equals("weixinfriend")) {
            shareToWeixinFriend();
        } else if (tag.equals("qqfriend")) {
            shareToQQFriend();
        }
    }
    
    /**
     * Passes every result to the share helper first. Result code 769 then unlocks the template
     * from callbackUrl and the pending item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        
        if (resultCode == 769 && webView != null && callbackUrl != null) {
            unlockTemplate(parseTemplateId(callbackUrl));
            onUnlockSuccess();
        }
    }
    
    @Override
    public void onPanelOpened(SideSliding sliding) {
    }
    
    @Override
    public void onPanelClosed(SideSliding sliding) {
    }
    
    public void onRequestStart() {
    }
    
    /**
     * Server results arrive off the UI thread, so handling moves to a runnable on it.
     */
    @Override
    public void onResult(int type, int result, int extra, Object data) {
        runOnUiThread(new UploadResponseRunnable(this, result, type, data));
    }

    /**
     * Runs only after saveTempFiles has saved in low-memory mode. It decodes the bitmaps freed on
     * pause and shows the processed one again.
     */
    private void restoreTempFiles() {
        if (Common.lowMemoryMode && isRecycledState) {
            isRecycledState = false;
            
            if (originalBitmap == null) {
                originalBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
            }
            
            if (processedBitmap == null) {
                processedBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_2_PATH);
            }
            
            if (backupBitmap == null) {
                backupBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_3_PATH);
            }
            
            if (faceView != null) {
                faceView.setFaceBitmap(processedBitmap);
            }
        }
    }
    
    /**
     * In low-memory mode each bitmap is written to its own file and recycled. The face view lets
     * go of its bitmap first so it never draws one that has been recycled. Old files are deleted
     * before each write.
     */
    private void saveTempFiles() {
        if (Common.lowMemoryMode) {
            isRecycledState = true;
            
            if (faceView != null) {
                faceView.setFaceBitmap(null);
            }
            
            if (originalBitmap != null) {
                (new File(Common.BITMAP_1_PATH)).delete();
                FileUtils.saveBitmap(Common.BITMAP_1_PATH, originalBitmap);
                originalBitmap.recycle();
                originalBitmap = null;
            }
            
            if (processedBitmap != null) {
                (new File(Common.BITMAP_2_PATH)).delete();
                FileUtils.saveBitmap(Common.BITMAP_2_PATH, processedBitmap);
                processedBitmap.recycle();
                processedBitmap = null;
            }
            
            if (backupBitmap != null) {
                (new File(Common.BITMAP_3_PATH)).delete();
                FileUtils.saveBitmap(Common.BITMAP_3_PATH, backupBitmap);
                backupBitmap.recycle();
                backupBitmap = null;
            }
        }
    }

}
