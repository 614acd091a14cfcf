/*
 * Runs the face-beauty editor. It takes the source bitmap from the application's temp cache, shows
 * it in a FaceView with its detected key points, and lets the user switch and tune features of a
 * Style that the shared Engine renders into editedBitmap. Edits from the bottom bar, scroll bar
 * and switch pass through the set and toggle methods, which move currentStyle onto a copy before
 * changing it, and then into applyStyleAsync or renderStyle. Key-point mode is a sub-state entered
 * by enterKeyPointMode and left by confirmEdit or cancelEdit, with every point move stored in a
 * KeyPointRecord. The `rendering` flag lets only one engine render run at a time, and isEditable
 * blocks input while any bottom widget animates.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.KeyPointRecord;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.OldCacheCleaner;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BottomSwitch;
import com.velbevik.show.view.ColorSelector;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.FeatureBar;
import com.velbevik.show.view.KeyPointBar;
import com.velbevik.show.view.NewScrollBar;
import com.velbevik.show.view.SideSliding;
import com.velbevik.show.view.ThumbFaceView;
import com.velbevik.show.widget.AdjustTipBar;
import com.velbevik.show.widget.BeautyBottomBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The face view's point-selection callbacks and the side panel's open and close callbacks come
 * here directly. Most other UI callbacks go to separate listener objects, each built with this
 * activity.
 */
public class BeautyActivity extends BaseActivity implements FaceView.OnPointSelectListener,
        SideSliding.OnPanelListener
        {
    /**
     * Length in milliseconds of the slide animations. It is also the delay before a preset posts
     * MSG_APPLY_RESULT, so the message arrives once a 350 ms transition has run.
     */
    private static final int                ANIM_DURATION        = 350;
    
    /**
     * Message code for messageHandler. The message carries the joined feature parameter text that
     * the preset methods build.
     */
    private static final int MSG_APPLY_RESULT = 0x1;

    /**
     * Id passed to showDialog; onCreateDialog matches it to build the exit confirmation.
     */
    private static final int DIALOG_EXIT_CONFIRM = 0x100;
    

    
    /**
     * Bundle keys written by onSaveInstanceState, holding the point array and the current style's
     * id and parameter text.
     */
    private static final String EXTRA_KEY_POINT = "key_point";
    
    private static final String EXTRA_STYLE_ID = "style_id";
    
    private static final String EXTRA_STYLE_PARAM = "style_param";
    
    /**
     * 美颜 -- 关键点索引 
     */ 
    public static int[] KEY_POINT_INDICES =  {3, 15, 39, 42, 45, 48, 51, 54, 57, 60, 67, 70, 75, 78, 81, 84, 89, 93, 19, 21, 24, 29, 32, 34};

    
    
    /**
     * Values of FeatureBase.getType(). selectFeature shows the scroll bar for both of these types,
     * while type 0 gets the on/off switch instead.
     */
    private static final int TYPE_SLIDER = 1; 
    
    private static final int TYPE_SWITCH = 2;
    
    static final String TAG = BeautyActivity.class.getSimpleName();

    // 编辑界面
    /** 工作区 */
    FrameLayout workspaceLayout;
    
    // 底部栏
    /** 特效栏 */
    private FeatureBar  featureBar;
    
    /** 底部美颜功能栏 */
    BeautyBottomBar beautyBottomBar;
    
    /** 滑动条 -- 精确的调节每个特效的参数 */
    NewScrollBar        scrollBar;
    
    /** 底部开关 */
    BottomSwitch        bottomSwitch;
    
    /** 关键点调节栏 */
    private KeyPointBar keyPointBar;
    
    /** 按住之后，check原图 */
    private View        contrastButton;
    
    /** 瘦脸型界面 */
    FrameLayout keyPointLayout;
    /** 瘦脸型 */
    private TextView    keyPointButton;

    /** 是否按下 contrastButton, 将图片恢复为原图 */
    private boolean     contrastPressed      = false;
    
    
    
    private ComplexGestureDetector           gestureDetector;
    
    
    
    /**
     * True from enterKeyPointMode until exitKeyPointMode. It sends back, confirm and cancel down
     * their key-point branches, and it is the only state in which point callbacks from the face
     * view have any effect.
     */
    boolean        keyPointMode         = false;
    
    /** 关键点记录_前一步的关键点 */
    private KeyPointRecord keyPointRecord       = null;
    
    /** 人脸id */
    int                    faceId               = 0;
    
    /** 关键点检测结果坐标 */
    int[]                  keyPointCoords;
    
    /** 原图 */
    private Bitmap         originalBitmap       = null;
    
    /** 编辑图片 */
    Bitmap                 editedBitmap         = null;
    
    /**
     * Bitmap shown in the preview popup. In low-memory mode it is written to a file and reloaded
     * together with the original and edited bitmaps.
     */
    Bitmap                 savedBitmap          = null;

    /**
     * Name of the last feature chosen from position 0, and of the last one chosen from any other
     * position.
     */
    String                 selectedFeature      = null, secondSelectedFeature = null;
    
    int                    pendingIntensity     = 0;
    
    // 当前操作的目标特效
    Style                  currentStyle;
    
    /** 是否有改变_特效 */
    private boolean              styleDirty;
    
    /** 是否应该自动保存 */
    private boolean              autoSaveFlag         = true;
    
    /** 其他应用 */
    boolean                      thirdPartyFlag       = false;
    
    /** 保存路径 */
    private String outputPath;

    /** 最近一次保存的 */
    String                 lastSavedPath;
    
    
    // 当前编辑开始时使用的原始特效



    private Style originalStyle; 
    
    /** 当前操作的特效名称 */
    private String currentFeatureName;
    
    /** 界面动画 */
    Animation              titleFadeOutAnim, titleFadeInAnim, bottomFadeOutAnim,
            bottomFadeOutSecondAnim, bottomFadeInAnim, slideUpAnim;
    private Animation      slideDownAnim;
    private Animation      bottomFadeOutThirdAnim;
    AdjustTipBar           adjustTipBar;
    FaceView               faceView;
    ImageView     previewImage;
    /**
     * Set while an engine render runs. applyStyleAsync, renderStyle and enterKeyPointMode return
     * at once while it is true, so requests made during a render are dropped, not queued.
     */
    boolean       rendering = false;
    PopupWindow   previewPopup;

    
    long                   lastClickTime        = 0;
    
    
    private Dialog                      progressDialog;
    private Dialog                     exitDialog;

    

    private ImageLoader                               thumbImageLoader;
    
    ImageLoader                           sampleThumbLoader;
    ImageLoader                           samplePicLoader;
    
    
    
    /** 效果展示 */
    ThumbFaceView                   thumbView;

    /** 侧边滑动 */
    private SideSliding   sideSliding;
    
    /**
     * Receives the delayed MSG_APPLY_RESULT messages posted by applySkinBeautify and
     * applyFaceSlimming.
     */
    private final Handler messageHandler = new BeautyMessageHandler(this);
    

    private Bitmap                                    blankBitmap;
    FrameLayout                            mainLayout;
    RelativeLayout progressLayout;
    private FrameLayout                 thumbContent;
    RelativeLayout titleBar;
    LinearLayout   bottomLayout;
    private RelativeLayout beautySkinButton;
    private RelativeLayout beautyFaceButton;
    /**
     * Set only by saveStateToFiles, so restoreStateFromFiles reloads bitmaps only after a matching
     * save.
     */
    private boolean stateSaved = false;

    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 被系统重建的activity直接结束
        if( savedInstanceState != null ) {
            // A non-null bundle means the system recreated the activity. The editor does not
            // restore itself; it finishes with result code 513.
            setResult(513);
            finish();
            return;
        }
        setContentView(R.layout.beauty);
        
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read before initViews, which relies on thirdPartyFlag to label the
            // save button; outputPath is later passed on to ShareActivity.
            thirdPartyFlag = intent.getBooleanExtra("mk_is_third_party", false);
            outputPath = intent.getStringExtra("mk_path_output");
        }
        
        // The views must exist before the bitmap and points go to faceView below, and the
        // animations must exist before any panel transition starts.
        initViews();
        
        initAnimations();
    
        
        // The source bitmap comes through the application's temp cache, and the cache is cleared
        // right after it is taken. If nothing was there, the editor finishes with code 513.
        originalBitmap = ((MyApplication)getApplication()).getTempCache();
        ((MyApplication)getApplication()).setTempCache(null);
        if(originalBitmap == null )
        {
            setResult(513);
            finish();
            return;
        }
        
        // keyPointCoords is a flat x,y array that getKeyPoint reads by index, so it must be set
        // before that call.
        faceId = intent.getIntExtra("faceid", 0);
        keyPointCoords = intent.getIntArrayExtra("points");
        
        // Writes the untouched source to SRC_IMAGE_PATH before any edit is made.
        saveOriginalBitmap();
        Point[] detetctPoints = getKeyPoint();
        faceView.setFaceBitmap(originalBitmap);
        faceView.setDecetePoint(detetctPoints);
        
        // Edits go to a mutable ARGB_8888 copy, so originalBitmap stays unchanged for the contrast
        // preview and as the input to every re-render.
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        // 获取当前的style
        currentStyle = Engine.getInstance().getStyleMgr().getOriginalStyle();
        // Builds a fresh Style when the engine's style manager returns none.
        if (currentStyle == null) {
            currentStyle = new Style(this, 0, 0, 0, R.string.p_organic, false);
        }
        // Snapshot that cancelEdit rolls back to; confirmEdit replaces it after each confirmed
        // change.
        originalStyle = currentStyle.copy();
        
        FaceGestureDetector gestureListener = new FaceGestureDetector(this, faceView);
        gestureDetector = new ComplexGestureDetector(this, gestureListener);
        initFeatureViews();
        OldCacheCleaner.startBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads any bitmaps that onPause wrote to files in low-memory mode; this does nothing
        // otherwise.
        restoreStateFromFiles();
    }

    @Override
    public void onPause() {
        super.onPause();
        // In low-memory mode, writes the three bitmaps to files and frees them while the activity
        // is not in front.
        saveStateToFiles();
    }
    
    // 销毁回收
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loaders are cancelled first so they no longer deliver results to this activity while
        // its bitmaps and views are being released.
        if (thumbImageLoader != null) {
            thumbImageLoader.cancel();
            thumbImageLoader = null;
        }
        if (samplePicLoader != null) {
            samplePicLoader.cancel();
            samplePicLoader = null;
        }
        if (sampleThumbLoader != null) {
            sampleThumbLoader.cancel();
            sampleThumbLoader = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
        
        
        if (faceView != null) {
            faceView.release();
            faceView = null;
        }        
        if (exitDialog != null) {
            // Any exception from dismiss is printed and ignored, so teardown still reaches
            // dismissProgressDialog.
            try {
                exitDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            exitDialog = null;
        }
        
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a bottom widget animates. In key-point mode it acts as cancel and
        // restores the points from when the mode began; otherwise it asks before leaving.
        if (!isEditable()) {
            return;
        }
        
        if (keyPointMode) {
            cancelEdit();
        } else {
            showExitDialog();
        }
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 0xFF drops the pointer-index bits, so the actions of a second finger are
        // compared by action type only.
        switch (event.getAction() & 0xFF) {
            
            case MotionEvent.ACTION_DOWN:
                // Only a finger going down inside the visible contrast button starts the
                // original-image preview.
                if (!isEditable() || contrastButton.getVisibility() != View.VISIBLE) {
                    break;
                }
                
                int[] winPos = new int[2];
                contrastButton.getLocationOnScreen(winPos);
                int width = contrastButton.getWidth();
                int height = contrastButton.getHeight();
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // The comparisons are strict, so edge pixels do not count: a button at x=100 with
                // width 80 accepts raw x from 101 to 179.
                if (x > winPos[0] && x < (winPos[0] + width)) {
                    if (y > winPos[1] && y < (winPos[1] + height)) {
                        showOriginalPreview();
                        contrastPressed = true;
                    }
                }
                
                break;
            
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP or CANCEL ends the comparison wherever the finger lifts, even outside the
                // button.
                if (contrastPressed) {
                    hideOriginalPreview();
                    contrastPressed = false;
                }
                
                break;
            
            default:
                break;
            
        }
        
        // While the original is shown, no event reaches the gesture detector, so pinch and pan
        // cannot act during a comparison. Every event is reported as consumed.
        if (!contrastPressed) {
            try{
                gestureDetector.onTouchEvent(event);
            }
            catch( IllegalArgumentException e )
            {
                e.printStackTrace();
            }
        }
        
        return true;
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the points and the current style's id and parameter text; currentStyle must be
        // non-null here.
        outState.putIntArray(EXTRA_KEY_POINT, keyPointCoords);
        outState.putInt(EXTRA_STYLE_ID, currentStyle.getId());
        outState.putString(EXTRA_STYLE_PARAM, currentStyle.getParam());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final void initFeatureViews() {
        initBottomBar();
    }

    private void initViews() {
        
        /*
         * 设置顶部图标的监听
         */
        findViewById(R.id.btn_back).setOnClickListener(new BeautyButtonClickListener(this));
        // The top bar has three buttons: back, this save_share button, and go_to_landscape. In
        // third-party mode the label switches to the save text.
        TextView applyButton = (TextView) findViewById(R.id.save_share);
        applyButton.setOnClickListener(new BeautyCameraClickListener(this));
        //找到布局文件中id为go_to_landscape的控件
        findViewById(R.id.go_to_landscape)
        		.setOnClickListener(new BeautyApplyClickListener(this));
        // 第三方调用时按钮显示为保存
        if( thirdPartyFlag) {
            applyButton.setText(R.string.save);
        }
        workspaceLayout = (FrameLayout) findViewById(R.id.workspace);
        faceView = (FaceView) findViewById(R.id.faceview);
        faceView.setOnPointSelectListener(this);
        //皮肤美化布局
        beautySkinButton= (RelativeLayout) findViewById(R.id.beautyskin);
        // The skin and face buttons each get their own listener; the presets applySkinBeautify and
        // applyFaceSlimming are the matching actions in this class.
        beautySkinButton.setOnClickListener(new BeautyPanelHideListener(this));
      //面部调整布局
        beautyFaceButton = (RelativeLayout) findViewById(R.id.beautyface);
        beautyFaceButton.setOnClickListener(new BeautyPanelHideAltListener(this));
        
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        scrollBar = (NewScrollBar) findViewById(R.id.scroll_bar);
        scrollBar.setOnSeekListener(new BeautySeekListener(this));
        bottomSwitch = (BottomSwitch) findViewById(R.id.bottom_switch);
        bottomSwitch.setOnChangeListener(new BeautyChangeListener(this));
        keyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
        keyPointBar.setOnKeyPointBarListener(new KeyPointListener(this));
        contrastButton = findViewById(R.id.btn_contrast);

		/* 关键点调节 */
        keyPointLayout = (FrameLayout) findViewById(R.id.bea_layout_key_point);
		keyPointButton = (TextView) findViewById(R.id.bea_btn_key_point);
		Animation transAnim = AnimationUtils.loadAnimation(this, R.anim.trans_adjust);
		transAnim.setFillAfter(false);
		transAnim.setRepeatMode(Animation.RESTART);
		keyPointButton.setOnClickListener(new BeautyClickListener(this));
        
        mainLayout = (FrameLayout)findViewById(R.id.main_layout);
        progressLayout = (RelativeLayout)findViewById(R.id.progressbar_layout);
        
        // 侧边栏
        sideSliding = (SideSliding) findViewById(R.id.thumb);
        sideSliding.setOnPanelListener(this);
        //查看模特照片
        thumbView = (ThumbFaceView) findViewById(R.id.thumb_view);
        //查看模特照片
        thumbContent = (FrameLayout) findViewById(R.id.thumb_content);
        // A full-screen, focusable popup shows previewImage, which is scaled down to fit but never
        // enlarged. Touches inside the popup go to BeautyPopupTouchListener, and touches outside
        // it are allowed.
        previewImage = new ImageView(this);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
        previewPopup = new PopupWindow(previewImage, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        previewPopup.setOutsideTouchable(true);
        previewPopup.setAnimationStyle(android.R.style.Animation_Toast);
        previewPopup.setTouchInterceptor(new BeautyPopupTouchListener(this));
        // A 1x1 black bitmap is drawn and wrapped as the popup's background drawable.
        blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(blankBitmap);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        c.drawColor(Color.BLACK);
        Drawable backgroundDrawable = new BitmapDrawable(blankBitmap);
        previewPopup.setBackgroundDrawable(backgroundDrawable);

        thumbContent.setOnClickListener(new ShowPopupClickListener(this));
        
        
        
        // Two separate loaders fetch the sample thumbnail and the full sample picture, each
        // reporting to its own listener; onDestroy cancels both.
        sampleThumbLoader = new ImageLoader(getApplicationContext());
        BitmapLoadListener listener = new BitmapLoadListener(this);
        sampleThumbLoader.loadResource(R.drawable.example_model_thumb, listener);
        
        samplePicLoader = new ImageLoader(getApplicationContext());
        PicLoaderCallback callback = new PicLoaderCallback(this);
        samplePicLoader.loadResource(R.drawable.example_model_pic, callback);
        
        adjustTipBar = (AdjustTipBar)findViewById(R.id.makeup_move_point);
        
    }
    

    private void initAnimations() {
        
        // The distances are converted from dp to pixels for this screen. Both slides move the
        // workspace by 50 dp, up or down. The listeners that run when a slide ends get 112 dp
        // (show) or 62 dp (hide).
        int trans = PxDpTransformer.dpToPx(this, 50f);
        int hideTrans = PxDpTransformer.dpToPx(this, 62f);
        int marginBottom = PxDpTransformer.dpToPx(this, 112f);
        
        slideUpAnim = new TranslateAnimation(0f, 0f, 0f, -trans);
        slideUpAnim.setDuration(ANIM_DURATION);
        // With fillAfter set, the workspace stays at its moved position after the slide instead of
        // snapping back.
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setAnimationListener(new BeautyBottomShowListener(this, marginBottom));

        slideDownAnim = new TranslateAnimation(0f, 0f, 0f, trans);
        slideDownAnim.setDuration(ANIM_DURATION);
        slideDownAnim.setFillAfter(true);
        slideDownAnim.setAnimationListener(new BeautyBottomHideListener(this, hideTrans));

        // The three fade-outs load the same resource as separate instances, so each can carry its
        // own end listener; the third is the one enterKeyPointMode starts on the bottom layout.
        titleFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_out);
        titleFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_in);
        bottomFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomFadeOutAnim.setAnimationListener(new BeautyAnimationListener(this));
        
        bottomFadeOutSecondAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomFadeOutSecondAnim.setAnimationListener(new BeautyFaceAnimationListener(this));
        
        bottomFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_in);
        bottomFadeInAnim.setAnimationListener(new BottomFadeInListener(this));
        
        bottomFadeOutThirdAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomFadeOutThirdAnim.setAnimationListener(new BottomFadeOutThirdListener(this));
        
    }
    
    
    
    /**
     * One-shot skin preset. If any of the four skin features is already enabled, it changes
     * nothing. Otherwise it sets SkinWhiten to 20 and SkinSoften to 40, flips DeBlemish, and posts
     * the joined parameter text. Each isFeatureEnabled call also sets currentFeatureName, so after
     * this method that name is whichever feature was checked last.
     */
    final void applySkinBeautify() {
        if (isFeatureEnabled("SkinSoften") || isFeatureEnabled("SkinWhiten")
                || isFeatureEnabled("DeBlemish") || isFeatureEnabled("Depoush")) {
            return;
        }
        
        String[] features = {
                "SkinWhiten", "SkinSoften"
        };
        
        // 磨皮 美白
        int intensity[] = new int[2];
        intensity[0] = 20;
        intensity[1] = 40 ;
        // When the intent asks for beauty_actions, both intensities drop to 10.
        if(getIntent().getBooleanExtra("beauty_actions", false) == true)
        {
            intensity[0] = 10;
            intensity[1] = 10;
        }
        /*
         * 遍历加强参数
         */
        StringBuffer featureStr = new StringBuffer();
        int len = features.length;
        // The parameter text of each feature is joined with CRLF. The scroll bar ends up showing
        // the last value set: 40, or 10 with beauty_actions.
        for (int i = 0; i < len; ++i) {
            Features.FeatureBase temp = setFeatureIntensity(features[i], intensity[i]);
            featureStr = featureStr.append(temp.toString()).append("\r\n");
            scrollBar.setProgress(intensity[i]);
        }
        // DeBlemish is flipped with toggleFeature rather than given an intensity, and its
        // parameter text joins the message.
        Features.FeatureBase r = toggleFeature("DeBlemish");
        featureStr = featureStr.append(r).append("\r\n");
        
        // The joined text is not rendered here; it is posted as MSG_APPLY_RESULT 350 ms later,
        // after the panel animation.
        if (messageHandler != null) {
            Message m = new Message();
            m.what = BeautyActivity.MSG_APPLY_RESULT;
            m.obj = featureStr.toString();
            messageHandler.sendMessageDelayed(m, ANIM_DURATION);
        }
    }
    
    
    /**
     * Not a pure query: it sets currentFeatureName to the name being checked. When the style is a
     * sample, it may also apply it to the engine and move currentStyle onto a copy.
     */
    private boolean isFeatureEnabled(String feature){
        currentFeatureName = feature;
        
        if (!currentStyle.hasNoSample()) {
            if (currentStyle.isSampleOne()) {
                Engine.getInstance().applyStyle(currentStyle, false, faceId);
            }
            
            currentStyle = currentStyle.copy();
        }
        
        return currentStyle.getFeature(currentFeatureName).getEnable();
    }
    
    
    /**
     * Face-shape preset that works like the skin preset. It returns if TZone, SlenderFace,
     * EyeEnlarger or EyeBrighten is already on; otherwise it sets them to 20, 30, 30 and 30,
     * leaves the scroll bar at 30 and posts the joined text. Unlike the skin preset, it has no
     * beauty_actions variant and flips no feature.
     */
    final void applyFaceSlimming() {
        String[] features = {
                "TZone", "SlenderFace", "EyeEnlarger", "EyeBrighten"
        };
        
        if (isFeatureEnabled(features[0]) || isFeatureEnabled(features[1]) || isFeatureEnabled(features[2]) || isFeatureEnabled(features[3])) {
            return;
        }
        StringBuffer featureStr = new StringBuffer();
        int intensity[] = {
                20, 30, 30, 30
        };
        
        /*
         * 遍历加强参数
         */
        int len = features.length;
        for (int i = 0; i < len; ++i) {
            Features.FeatureBase temp = setFeatureIntensity(features[i], intensity[i]);
            featureStr = featureStr.append(temp.toString()).append("\r\n");
            scrollBar.setProgress(intensity[i]);
        }
        
        if (messageHandler != null) {
            Message m = new Message();
            m.what = BeautyActivity.MSG_APPLY_RESULT;
            m.obj = featureStr.toString();
            messageHandler.sendMessageDelayed(m, ANIM_DURATION);
        }
    }
    
    private Features.FeatureBase toggleFeature(String feature){
        // Step shared by every edit method: when currentStyle is a sample (hasNoSample is false),
        // a sample-one style is first applied to the engine. currentStyle is then replaced by a
        // copy, so the edit lands on the copy and not on the sample object.
        if (!currentStyle.hasNoSample()) {
            if (currentStyle.isSampleOne()) {
                Engine.getInstance().applyStyle(currentStyle, false, faceId);
            }
            
            currentStyle = currentStyle.copy();
        }
        
        Features.FeatureBase f = currentStyle.getFeature(feature);
        
        if (f.getEnable()) {
            f.setEnable(false);
        } else {
            f.setEnable(true);
        }
        
        // Marks unconfirmed changes, which confirmEdit commits or cancelEdit rolls back. Nothing
        // is rendered here; the caller sends the returned feature's text onward.
        styleDirty = true;
        // 同步状态
        beautyBottomBar.syncFeatureState(f);
        
        return f;
    }
    
    private Features.FeatureBase setFeatureIntensity(String feature, int intensity) {
        
        if (!currentStyle.hasNoSample()) {
            if (currentStyle.isSampleOne()) {
                Engine.getInstance().applyStyle(currentStyle, false, faceId);
            }
            
            currentStyle = currentStyle.copy();
        }
        
        Features.FeatureBase f = currentStyle.getFeature(feature);
        // An unknown feature name returns null without marking the style dirty or touching the
        // bar.
        if (f == null) {
            return null;
        }
        // Intensity 0 also means off: setFeatureIntensity("SkinWhiten", 0) disables the feature
        // but still stores 0 as its intensity.
        if (intensity == 0) {
            f.setEnable(false);
        } else {
            f.setEnable(true);
        }
        f.setIntensity(intensity);
        // 同步状态
        beautyBottomBar.syncFeatureState(f);
        
        styleDirty = true;
        
        return f;
    }
    
    /**
     * Acts on currentFeatureName, so selectFeature must have set it. It starts an async render of
     * the flipped feature at once and sets autoSaveFlag, so the next share asks for an automatic
     * save.
     */
    final void toggleSelectedFeature(String feature) {
        if (!currentStyle.hasNoSample()) {
            if (currentStyle.isSampleOne()) {
                Engine.getInstance().applyStyle(currentStyle, false, faceId);
            }
            
            currentStyle = currentStyle.copy();
        }
        
        Features.FeatureBase f = currentStyle.getFeature(currentFeatureName);
        
        if (f.getEnable()) {
            f.setEnable(false);
        } else {
            f.setEnable(true);
        }
        applyStyleAsync(f.toString());
        // 同步状态
        beautyBottomBar.syncFeatureState(f);
        
        styleDirty = true;
        autoSaveFlag = true;
    }

    /**
     * Picks 24 points out of the full flat array, in table order. Index k maps to coords[2k] and
     * coords[2k+1]; for example, the first entry, 3, reads coords[6] and coords[7]. The array
     * therefore needs at least 188 values, because the largest index, 93, reads coords[187].
     */
    private Point[] getKeyPoint() {
        Point[] p = new Point[KEY_POINT_INDICES.length];
        for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
            p[i] = new Point(keyPointCoords[KEY_POINT_INDICES[i]*2], keyPointCoords[KEY_POINT_INDICES[i]*2+1]);
        }
        return p;
    }
    
    /**
     * Inverse of getKeyPoint: it writes p[i] back to the two slots of KEY_POINT_INDICES[i] and
     * leaves all other coordinates as they were. p needs at least 24 entries.
     */
    private void setKeyPoint(Point[] p) {
        for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
            keyPointCoords[KEY_POINT_INDICES[i]*2] = p[i].x;
            keyPointCoords[KEY_POINT_INDICES[i]*2+1] = p[i].y;
        }
    }
    
    /**
     * Editing is allowed only when every bottom widget is in its resting state: no show or hide
     * animation runs on the bar, the scroll bar, the switch or the key-point bar.
     */
    public boolean isEditable() {
        boolean editable = !beautyBottomBar.isBarAnimating();
        if (editable) {
            editable = scrollBar.getAnimation() == null || scrollBar.getAnimation().hasEnded();
        }
        if (editable) {
            editable = bottomSwitch.isBarIdle();
        }
        if (editable) {
            editable = !keyPointBar.isAnimating();
        }
        return editable;
    }
    
    /**
     * Returns false only when showing is asked for and the bar does not exist. Showing a bar that
     * is already visible does nothing, including its title. The group flag is read after
     * showBarAnimated has run, so it reflects visibility as of that call.
     */
    final boolean setBottomBarState(int type, boolean isEnabled, String title) {
        boolean result = true;
        if (isEnabled) {
            if (beautyBottomBar != null) {
                if (!beautyBottomBar.isBarVisible()) {
                    //打开底部栏
                    beautyBottomBar.showBarAnimated();
                    //给标题栏中的文字赋值
                    beautyBottomBar.setTitle(title);
                    //根据条件选择封装了美颜功效的类
                    beautyBottomBar.showFeatureGroup(type, beautyBottomBar.isBarVisible() ? false : true);
                }
            } else {
                result = false;
            }
        } else {
            if (beautyBottomBar != null) {
                beautyBottomBar.hideBarAnimated();
            }
        }
        
        return result;
    }
    
    /**
     * Slider path for the selected feature: 0 disables it, any other value enables it and stores
     * the value, then an async render of that feature's text starts. A missing feature is ignored
     * without marking the style dirty.
     */
    final void applySelectedIntensity(int intensity) {
        if (!currentStyle.hasNoSample()) {
            if (currentStyle.isSampleOne()) {
                Engine.getInstance().applyStyle(currentStyle, false, faceId);
            }
            
            currentStyle = currentStyle.copy();
        }
        
        // 设定参数
        Features.FeatureBase f = currentStyle.getFeature(currentFeatureName);
        if (f != null) {
            if (intensity == 0) {
                f.setEnable(false);
            } else {
                f.setEnable(true);
            }
            f.setIntensity(intensity);
            
            // 同步状态
            beautyBottomBar.syncFeatureState(f);
            applyStyleAsync(f.toString());
            styleDirty = true;
        }
        
    }
    
    /**
     * A panel counts as open only while it is attached directly to the workspace layout.
     */
    private boolean isScrollPanelAttached() {
        return scrollPanel != null && scrollPanel.getParent() == workspaceLayout;
    }
    
    private boolean isColorPanelAttached(){
        
       return colorPanel != null && colorPanel.getParent() == workspaceLayout;
    }
    
    
   
    private HorizontalScrollView scrollPanel;
    private ColorSelector colorPanel;

    /**
     * 选择具体的特效
     * 
     * @param position
     * @param name
     */
    final void selectFeature(int position, String name) {
        // Selection is refused while widgets animate, in key-point mode, or while a scroll or
        // color panel is attached to the workspace.
        if (!isEditable() || keyPointMode || isScrollPanelAttached() || isColorPanelAttached()) {
            return;
        }
        
        if (currentStyle == null) {
            return;
        }
        
        Features.FeatureBase feature = currentStyle.getFeature(name);
        if (feature == null) {
            return;
        }
        
        currentFeatureName = name;
        
        int type = feature.getType();
        // Slider-type features hide the switch and show the scroll bar. A disabled feature shows 0
        // there, whatever intensity it has stored.
        if (type == TYPE_SLIDER || type == TYPE_SWITCH) {
            
            bottomSwitch.hide();
            scrollBar.hideAnimated(false);
            scrollBar.show();
            if (feature.getEnable()) {
                scrollBar.setProgress(feature.getIntensity());
            } else {
                scrollBar.setProgress(0);
            }
            
            beautyBottomBar.applyStyleExcept(currentStyle, feature);
            keyPointLayout.setVisibility(View.INVISIBLE);
        }
        
        // Type 0 is an on/off feature: the switch is keyed to its name and checked from its
        // enabled state. Features of any other type only record their name below.
        if (type == 0) {
            scrollBar.hide();
            bottomSwitch.hide(false);
            bottomSwitch.show();
            bottomSwitch.setKey(name);
            bottomSwitch.setChecked(feature.getEnable());
            keyPointLayout.setVisibility(View.INVISIBLE);
            beautyBottomBar.applyStyleExcept(currentStyle, feature);
        }
        
        if (position == 0) {
            selectedFeature = name;
        } else {
            secondSelectedFeature = name;
        }
        
    }
    
    /**
     * Returns the UI to the top level: it hides the bottom bar, scroll bar and switch, slides the
     * workspace down, clears the selection, and shows the contrast and key-point buttons again.
     */
    private void showBeautyPanels() {
        
        beautyBottomBar.hideBarAnimated();
        
        scrollBar.setVisibility(View.INVISIBLE);
        scrollBar.setShow(false);
        bottomSwitch.setVisibility(View.INVISIBLE);
        bottomSwitch.setShow(false);
        workspaceLayout.startAnimation(slideDownAnim);
        contrastButton.setVisibility(View.VISIBLE);
        beautyBottomBar.clearSelection();
        keyPointLayout.setVisibility(View.VISIBLE);
    }
    

    /** 底部的操作栏*
     *  自定义的底部的View */
    private void initBottomBar() {
        // Creates the bar only once; later calls keep the existing instance and its listener.
        if (beautyBottomBar == null) {
            beautyBottomBar = (BeautyBottomBar) findViewById(R.id.beauty_bottom_bar);
            /*
             * 给 这个控件添加监听 -- 点击某个按钮
             */
            
            beautyBottomBar.setOnClickFeatureListener(new FeatureClickListener(this));
        }
    }
    
    /**
     * 提交编辑
     */
    public void confirmEdit() {
        // In key-point mode, confirming keeps the moved points and re-renders from the original
        // without the save flag, which may reuse the style's cached bitmap. Otherwise a dirty
        // style is committed and becomes the new rollback point.
        if (!isEditable()) {
            return;
        }
        
        if (adjustTipBar.isShown()) {
            adjustTipBar.hide();
        }
        
        if (keyPointMode) {
            // 关键点模式下同时取消新点且不恢复上一关键点
            exitKeyPointMode();
            
            Engine.getInstance()
                    .getStyleMgr().releaseStyles();
            renderStyle(originalBitmap, currentStyle, false);
        } else {
            if (styleDirty) {
                // The committed style is rebuilt from the engine's current model rather than from
                // currentStyle, and originalStyle is copied from it, so a later cancel returns to
                // this point.
                currentStyle = Style.create(this, Engine.getInstance().getModel());
                originalStyle = currentStyle.copy();
                
                beautyBottomBar.applyStyle(currentStyle);
                
                styleDirty = false;//表示不再脏
                autoSaveFlag = true;//需要自动保存
            }
            
            showBeautyPanels();
            
        }
    }

    /**
     * 取消编辑
     */
    public void cancelEdit() {
        if (!isEditable()) {
            return;
        }
        
        if (adjustTipBar.isShown()) {
            adjustTipBar.hide();
        }
        
        if (keyPointMode) {
            Point[] deteted = null;
            if (keyPointRecord != null) {
                // The first record holds the points from when recording began. It is read before
                // exitKeyPointMode, because that method clears the record.
                deteted = keyPointRecord.getFirstRecord();
                if (deteted != null) {
                    faceView.setDecetePoint(deteted);
                }
            }
            
            exitKeyPointMode();
            if (deteted != null) {
                setKeyPoint(deteted);
                Engine.getInstance().setFeaturePoints(keyPointCoords);
                // The restored points go back into the flat array and the engine, then a
                // synchronous render with the save flag runs; that path skips the style cache,
                // which could hold an image made with other points.
                renderStyle(originalBitmap, currentStyle, true);
            }
        } else {
            if (styleDirty) {
                // Returns to the snapshot without copying it, then re-applies its own parameter
                // text and renders again from the original.
                currentStyle = originalStyle;
                currentStyle.findFeature(currentStyle.getParam());
                
                renderStyle(originalBitmap, currentStyle, false);
                styleDirty = false;
                beautyBottomBar.applyStyle(currentStyle);
            }
            
            showBeautyPanels();
        }
    }
    
    final void showExitDialog() {
        showDialog(DIALOG_EXIT_CONFIRM);
    }
    
    /**
     * Hands editedBitmap to ShareActivity through the application's temp cache; if the cache
     * refuses it, nothing starts. After a successful hand-off autoSaveFlag is cleared, so a later
     * share requests an automatic save only if edits have set the flag again.
     */
    final void shareResult() {
        if (currentStyle != null
                && !currentStyle.isCacheable() && currentStyle.hasNoSample()) {
            currentStyle.releaseFeatures();
        }
        
        
        
        if (((MyApplication)getApplication()).setTempCache(editedBitmap)) {
            Intent i = new Intent(this, ShareActivity.class);
            i.putExtra("mk_is_third_party", thirdPartyFlag);
            i.putExtra("mk_path_output", outputPath);
            i.putExtra("need_auto_save", autoSaveFlag);
            i.putExtra("faceid", faceId);
            i.putExtra("points", keyPointCoords);
            startActivityForResult(i, 262);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            autoSaveFlag = false;
        }
    }

    /**
     * 保存
     */
    final void saveImage() {
        // The save runs on a BitmapSaveThread while a progress dialog that cannot be cancelled is
        // shown.
        showProgressDialog(R.string.saving);
        new BitmapSaveThread(this).start();
    }
    
    /**
     * Removes any .jpg and .jpeg text and appends an underscore, the current milliseconds and
     * .jpg: "/x/pic.jpg" becomes "/x/pic_<millis>.jpg". A null or empty path gives null.
     */
    final String buildOutputName(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        
        path = path.replace(".jpg", "");
        path = path.replace(".jpeg", "");
        
        return path + "_" + System.currentTimeMillis() + ".jpg";
    }
    
    /**
     * Creates the app directory first whenever it is missing, even if the camera folder is chosen.
     * The name is SHOW_ plus the date and the time to the second, placed under DCIM/Camera when
     * the caller or the config asks for the system album, and in the app directory otherwise.
     */
    final String buildSavePath(boolean saveToCamera) {
        // 先检查目录并尝试创建
        File dir = new File(Common.getAppDirPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
        String timeStamp = sdf.format(date);
        String path = null;
        if (saveToCamera) {
            path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/"
                    + timeStamp + ".jpg";
        } else {
            if (Config.getInstance().isSystemAlbum()) {
                path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/"
                        + timeStamp + ".jpg";
            } else {
                path = Common.getAppDirPath(this) + "/" + timeStamp + ".jpg";
            }
        }
        
        return path;
    }
    
    /**
     * Does anything only in key-point mode when nothing animates; it selects the face-view point
     * at the given index.
     */
    private void setFaceIntensity(final int progress) {
        if (!isEditable() || !keyPointMode) {
            return;
        }
        
        faceView.selectPoint(progress);
    }
    
    /**
     * Only sets the mode flag and starts the title and bottom fade-outs. The rest of the setup is
     * in startKeyPointRecording.
     */
    final void enterKeyPointMode() {
        if (!isEditable() || rendering || isScrollPanelAttached() || isColorPanelAttached()) {
            return;
        }
        
        keyPointMode = true;
        titleBar.startAnimation(titleFadeOutAnim);
        bottomLayout.startAnimation(bottomFadeOutThirdAnim);
    }

    /**
     * Shows the key-point bar and points, selects point 0, and stores the current detected points
     * as the first record, which cancelEdit restores. The side sample panel opens or stays closed
     * according to the saved config.
     */
    final void startKeyPointRecording() {
        /*
         * 隐藏底部各级面板和切换按钮
         */
        toggleFeatureBar(false);
        keyPointBar.show();
        contrastButton.setVisibility(View.INVISIBLE);
        keyPointLayout.setVisibility(View.INVISIBLE);
        
        /*
         * 显示关键点
         */
        faceView.showPoints();
        
        /*
         * 恢复至默认状态
         */
        faceView.selectPoint(0);
        keyPointBar.setSelected(0);
        
        keyPointRecord = new KeyPointRecord();
        keyPointRecord.addRecord(faceView.getDetectPoint());
        
        sideSliding.setVisibility(View.VISIBLE);
        sideSliding.setOpen(Config.getInstance().isShowAdjustFaceSample(), false);
    }
    
    /**
     * Clears the record, restores the bars and the slide, hides the points, and saves whether the
     * side sample panel was open, so the next entry reopens it the same way.
     */
    private void exitKeyPointMode() {
        keyPointMode = false;
        
        // 取消当前点
        if (keyPointRecord != null) {
            keyPointRecord.clear();
            keyPointRecord = null;
        }
        
        // 显示美型功能栏和切换按钮
        toggleFeatureBar(true);
        keyPointBar.hide();
        //动画开始
        workspaceLayout.startAnimation(slideDownAnim);
        contrastButton.setVisibility(View.VISIBLE);
        
        // 隐藏关键点
        faceView.hidePoints();
        
        keyPointLayout.setVisibility(View.VISIBLE);
        sideSliding.setVisibility(View.GONE);
        Config.getInstance().setShowAdjustFaceSample(sideSliding.isOpen());
        
        faceView.selectPoint(0);
    }
    
    @Override
    public void onPointSelected(int index) {
        // Zooms the sample thumbnail to the matching point; onPointReleased undoes the zoom.
        if (keyPointMode) {
            thumbView.zoomToKeyPoint(index);
        }
    }

    @Override
    public void onPointsUpdated(Point[] iPoint) {
        // Each move is added to the record, written into the flat array and pushed to the engine.
        // A synchronous render with the save flag follows, so the cache is skipped and
        // editedBitmap reflects the new points at once.
        if (keyPointMode) {
            // 隐藏提示信息
            if (adjustTipBar.isShown()) {
                adjustTipBar.hide();
            }
            
            keyPointRecord.addRecord(iPoint);
            setKeyPoint(iPoint);
            Engine.getInstance().setFeaturePoints(keyPointCoords);
            // 应用关键点后需要重新进行渲染
            renderStyle(originalBitmap, currentStyle, true);
        }
    }
    
    @Override
    public void onPointReleased() {
        thumbView.resetZoom();
    }
    
    /**
     * Replaces any existing file at SRC_IMAGE_PATH with the original as a JPEG at quality 100.
     * Write errors are printed, and the stream is always closed.
     */
    private void saveOriginalBitmap() {
        if (originalBitmap != null) {
            File f = new File(Common.SRC_IMAGE_PATH);
            if (f.exists()) {
                f.delete();
            }
            
            OutputStream os = null;
            try {
                os = new FileOutputStream(f);
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if( os!= null)
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            
        }
    }

    /**
     * Starts at most one render: a null parameter or a running render makes it return. The new
     * text is merged into the style's full text, fed to the engine, and processed on a fresh copy
     * of the original; FaceProcessListener receives the result.
     */
    final void applyStyleAsync(String styleParam) {
        if (styleParam == null) {
            return;
        }
        
        if (rendering) {
            return;
        }
        
        rendering = true;
        progressLayout.setVisibility(View.VISIBLE);
        
        styleParam = mergeStyleParams(currentStyle.getParam(), styleParam);
        
        Engine.getInstance().processTemplate(styleParam, false, faceId);
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Engine.getInstance().processHair(editedBitmap, faceId, styleParam,
                new FaceProcessListener(this));
    }

    /**
     * Replaces whole bracketed sections of the old text with those in the new text. Old "[A] a=1
     * [B] b=2" and new "[B] b=5" (CRLF-separated) yield "[A] a=1" then "[B] b=5": A is kept, and
     * the old B section is dropped up to the next header. Lines before the first header are kept,
     * since the flag starts true.
     */
    private String mergeStyleParams(String oldParam, String newParam) {
        if (oldParam == null || newParam == null) {
            return newParam;
        }
        
        String[] tokens = newParam.split("\r\n");
        ArrayList<String> newLabels = new ArrayList<String>();
        for (int i = 0; i < tokens.length; ++i) {
            String t = tokens[i];
            if (t.startsWith("[")) {
                newLabels.add(t.substring(1, t.indexOf("]")));
            }
        }
        StringBuffer sb = new StringBuffer();
        tokens = oldParam.split("\r\n");
        boolean flag = true;
        for (int i = 0; i < tokens.length; ++i) {
            String t = tokens[i];
            if (t.startsWith("[")) {
                t = t.substring(1, t.indexOf("]"));
                flag = !newLabels.contains(t);
            }
            if (flag) {
                sb.append(tokens[i]).append("\r\n");
            }
        }
        // A new section that repeats is not deduplicated; the new text is appended whole, with a
        // trailing CRLF.
        return sb.append(newParam).append("\r\n").toString();
    }
    
    /**
     * Returns false only when a render is already running. Without the save flag, a cached bitmap
     * is shown directly and its parameters are re-sent to the engine, with editedBitmap as a copy
     * of it. Without a cache, the engine runs asynchronously under the rendering flag. With the
     * save flag, it renders synchronously on a copy that becomes editedBitmap.
     */
    private boolean renderStyle(Bitmap working, Style style, boolean save) {
        if (rendering) {
            return false;
        }
        
        // 免除繁复计算，如果有缓存直接拿缓存出来
        Engine engine = Engine.getInstance();
        Bitmap rendered = save ? null : style.getCache();
        if (rendered != null) {
            faceView.setFaceBitmap(rendered);
            engine.processTemplate(style.getParam(), false, faceId);
            editedBitmap = rendered.copy(Bitmap.Config.ARGB_8888, true);

        } else {
            rendered = working.copy(Bitmap.Config.ARGB_8888, true);
            // 最复杂的运算., 需要异步
            if (!save) {
                // 将复杂运算的任务放到子线程后，启动进度条
                rendering = true;
                progressLayout.setVisibility(View.VISIBLE);
                engine.processStyle(rendered, faceId, true, style, new ProcessedBitmapListener(this));
                
            } else {
                engine.renderStyle(rendered, faceId, true, style);
                faceView.setFaceBitmap(rendered);
                editedBitmap = rendered;
            }
        }

        return true;
    }
    
    
    /**
     * A show request does nothing; a hide request hides the feature bar only if it exists and is
     * showing.
     */
    private void toggleFeatureBar(final boolean show) {
        if (show) {
            return;
        }
        
        if (featureBar != null && featureBar.isShowing()) {
            featureBar.hide();
        }
    }

    /**
     * Shows the original while the contrast button is held. hideOriginalPreview puts editedBitmap
     * back, so any render result that arrived meanwhile appears on release.
     */
    private void showOriginalPreview() {
        faceView.setFaceBitmap(originalBitmap);
        contrastButton.setSelected(true);
        toggleFeatureBar(false);
    }

    private void hideOriginalPreview() {
        faceView.setFaceBitmap(editedBitmap);
        contrastButton.setSelected(false);
        toggleFeatureBar(true);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            
            case DIALOG_EXIT_CONFIRM:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.submit_exit_edit)
                        .setPositiveButton(R.string.msg_dialog_clear_ok,
                                new BeautyExitDialogListener(this))
                        .setNegativeButton(R.string.cancel,
                                new BeautyNoOpDialogListener(this)).create();
                break;
            
            default:
                dialog = super.onCreateDialog(id);
                break;
            
        }
        
        return dialog;
    }
    
    /**
     * 从资源文件中解析出默认关键点 
     * 
     * @param resourceid raw资源id
     * @return 关键点，读取失败时为null
     */
    final Point[] loadDefaultPoints(int resourceid) {
        Point[] p = null;
        InputStream is = null;
        try {
            byte[] buffer = new byte[256];
            is = getResources().openRawResource(resourceid);
            is.read(buffer);
            p = new Point[24];
            for (int i = 0; i < 24; i++) {
                p[i] = new Point();
                p[i].x = ((((int) buffer[8 * i + 1]) & 0xff) << 8 | ((int) buffer[8 * i]) & 0xff);
                p[i].y = ((((int) buffer[8 * i + 5]) & 0xff) << 8 | ((int) buffer[8 * i + 4]) & 0xff);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return p;
    }
    
    @Override
    public void onPanelOpened(SideSliding slideView) {

    }

    @Override
    public void onPanelClosed(SideSliding slideView) {

    }

    @Override
    public void onSelectStart() {
    }

    /**
     * Runs only in low-memory mode. Views are detached from the bitmaps before these are freed, so
     * nothing draws from a freed bitmap. Each file is deleted before it is written again.
     */
    private void saveStateToFiles() {
        if (!Common.lowMemoryMode) {
            return;
        }
        
        stateSaved = true;
        
        if (faceView != null) {
            faceView.setFaceBitmap(null);
        }
        if (previewImage != null) {
            previewImage.setImageBitmap(null);
        }
        
        if (originalBitmap != null) {
            new File(Common.BITMAP_1_PATH).delete();
            FileUtils.saveBitmap(Common.BITMAP_1_PATH, originalBitmap);
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (editedBitmap != null) {
            new File(Common.BITMAP_2_PATH).delete();
            FileUtils.saveBitmap(Common.BITMAP_2_PATH, editedBitmap);
            editedBitmap.recycle();
            editedBitmap = null;
        }
        if (savedBitmap != null) {
            new File(Common.BITMAP_3_PATH).delete();
            FileUtils.saveBitmap(Common.BITMAP_3_PATH, savedBitmap);
            savedBitmap.recycle();
            savedBitmap = null;
        }
    }

    /**
     * Reloads only the bitmaps that are still null and shows the edited and saved ones again. It
     * does nothing unless a low-memory save happened since the last restore.
     */
    private void restoreStateFromFiles() {
        if (!Common.lowMemoryMode || !stateSaved) {
            return;
        }
        
        stateSaved = false;
        
        if (originalBitmap == null) {
            originalBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
        }
        if (editedBitmap == null) {
            editedBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_2_PATH);
        }
        if (savedBitmap == null) {
            savedBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_3_PATH);
        }
        
        if (faceView != null) {
            faceView.setFaceBitmap(editedBitmap);
        }
        if (previewImage != null) {
            previewImage.setImageBitmap(savedBitmap);
        }
    }
    
    /**
     * Cancels any earlier dialog so only one stays open; the new one cannot be dismissed by the
     * user.
     */
    private void showProgressDialog(int resId) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        
        progressDialog = ProgressDialog.show(this, null,
                getResources().getString(resId), true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }
    
    /**
     * Also called from onDestroy, so it must work when no dialog was ever shown.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

}
