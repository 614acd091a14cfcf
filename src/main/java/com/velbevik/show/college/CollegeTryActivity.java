/*
 * Runs a makeup try-on screen. It takes a face photo either from the application's temporary cache
 * or from a loaded model image, gives the face's feature points to the shared Engine, and renders
 * makeup styles into a mutable copy while the unedited photo is kept for contrast. A fine-tune
 * mode lets the user drag 24 key points; each drag writes the points back into the flat point
 * array, pushes them to the Engine and re-renders at once, and a revert restores the first set
 * recorded for the session. The edited picture can be rated, shared, or saved for a reply that
 * opens the article writer with the saved file. originalBitmap, currentBitmap and the rendering
 * and finetuneMode flags are shared by the lifecycle, touch, render and save paths; in low-memory
 * mode the bitmaps go to files on pause and are decoded back on resume.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.EditRecord;
import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.KeyPointRecord;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetMakeUpScoreParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.OldCacheCleaner;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.KeyPointBar;
import com.velbevik.show.view.SideSliding;
import com.velbevik.show.view.ThumbFaceView;
import com.velbevik.show.widget.AdjustTipBar;
import com.velbevik.show.widget.CollegeShareView;
import com.velbevik.show.widget.MyRatingBar;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 美妆试一试
 * @see #readPointsFromRaw(int)
 */
public class CollegeTryActivity extends BaseActivity implements RPCClient.OnRequestListener, FaceView.OnPointSelectListener, SideSliding.OnPanelListener{
	static final String TAG = CollegeTryActivity.class.getSimpleName();

	/**
	 * Each of the 24 indices k names the pair pointData[2k], pointData[2k+1], so index 3 reads
	 * slots 6 and 7, and the largest, 93, needs pointData to hold at least 188 ints. Position in
	 * this array is position in the Point arrays built by getKeyPoint and read by setKeyPoint.
	 */
	public static int[] KEY_POINT_INDICES = new int[] { 3, 15, 39, 42, 45, 48,
		51, 54, 57, 60, 67, 70, 75, 78, 81, 84, 89, 93, 19, 21, 24, 29, 32, 34 };

	// top
	private TextView btnKeyPoint;
	private KeyPointBar keyPointBar;
	private View contrastButton;
	private FrameLayout keyPointLayout;
	// main
	FrameLayout workspace;
	FrameLayout titleBar;
	FaceView faceView;
    private ComplexGestureDetector gestureDetector;
	RelativeLayout mainLayout;
	AdjustTipBar adjustTipBar;
	RelativeLayout progressLayout;
	private FrameLayout thumbContent;
	ThumbFaceView thumbView;
	// bottom
	private SideSliding sideSliding;
	RelativeLayout bottomLayout;
	
	private boolean fromAddMakeup;
	/**
	 * True only from an ACTION_DOWN inside the contrast button until the next UP or CANCEL; while
	 * it is set, the original photo is shown and touches are not passed to the gesture detector.
	 */
	private boolean contrastPressed = false;
	/**
	 * Set by enterAdjustMode and cleared by exitAdjustMode; it decides whether point updates
	 * re-render, whether back reverts the points, and which branch applyEdit and revertEdit take.
	 */
	boolean finetuneMode = false;
	/**
	 * Point history for one fine-tune session: created by startFinetune with the points at entry,
	 * extended by each onPointsUpdated, then cleared and nulled by exitAdjustMode.
	 */
	private KeyPointRecord keyPointRecord = null;
	private EditRecord editRecord = new EditRecord();
	Style currentStyle;
	private int faceId = 0;
	/**
	 * The unedited photo. Every render works on a copy of it, so it is never drawn into and can be
	 * shown unchanged while the contrast button is held.
	 */
	Bitmap originalBitmap = null;
	/**
	 * The latest rendered result, kept as a bitmap separate from originalBitmap; the face view
	 * goes back to it after contrast, and it is what gets shared and what is written out in
	 * low-memory mode.
	 */
	Bitmap currentBitmap = null;
	Bitmap extraBitmap = null;
	/**
	 * Marks a style change not yet applied; applyEdit records it in editRecord, and revertEdit
	 * undoes it through featureKey.
	 */
	private boolean styleChanged;
	/**
	 * Flat x, y array from the "points" extra. setKeyPoint writes into it in place, and the same
	 * array is handed to the Engine again after each change.
	 */
	private int[] pointData;
	String filename = null;
	private String featureKey;

	// 关键点
	private static final String EXTRA_KEY_POINT = "key_point";
	private static final String EXTRA_STYLE_ID = "style_id";
	private static final String EXTRA_STYLE_PARAM = "style_param";

	private static final int LOAD_LIMIT = 100;
	private Bitmap transparentBitmap;
	ImageView popupImage;
	PopupWindow popupWindow;

	private Animation titleFadeOut;
	Animation titleFadeIn;
	Animation bottomFadeIn;
	Animation bottomSlideUp;
	private Animation bottomSlideDown;
	private Animation bottomFadeOut;

	String trymakeupFilename;
	String trymakeupMid;

	String trymakeupCid;
	private int collegeGid = 0;

	PopupWindow ratingPopup;
	ImageLoader modelLoader;
	ImageLoader thumbLoader;
	ImageLoader picLoader;
	Dialog loadingDialog;
	private Dialog pendingDialog;

	CollegeShareView shareView;

	Handler handler = new TryMessageHandler(this);
	
	/**
	 * Set only when onPause wrote the bitmaps to files and recycled them, so restoreBitmaps
	 * decodes only after such a save.
	 */
	private boolean bitmapsRecycled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated instance ends with result 513 instead of rebuilding itself; the saved bundle
		// is not read here.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}

		setContentView(R.layout.college_try_activity);

		Intent intent = getIntent();
		// Extras are read before bindViews, because bindViews passes trymakeupCid and trymakeupMid
		// to the share view.
		if(intent != null) {
			fromAddMakeup = intent.getBooleanExtra("extra_is_from_addmakeup_history", false);
	    	trymakeupFilename = intent.getStringExtra("extra_trymakeup_filename");
	    	filename = intent.getStringExtra("filename");
	    	trymakeupMid = intent.getStringExtra("extra_college_mid");
	    	trymakeupCid = intent.getStringExtra("college_cid");
	    	collegeGid = intent.getIntExtra("extra_college_gid", 0);
	    }
		bindViews();
		initAnimations();
		
		faceId = intent.getIntExtra("faceid", 0);
		pointData = intent.getIntArrayExtra("points");
		// The Engine gets the point array before any rendering; later edits to pointData are
		// pushed again with setFeaturePoints.
		Engine.getInstance().setFeaturePoints(pointData);

		// A photo from the add-makeup history is loaded asynchronously behind a progress dialog.
		// Otherwise the photo comes from the application's temporary cache, which is then set to
		// null so the cache no longer holds it.
		if(fromAddMakeup) {
			loadModelImage(intent.getStringExtra("filename"));
		}else {
			originalBitmap = ((MyApplication)getApplication()).getTempCache();
			((MyApplication)getApplication()).setTempCache(null);
			// With no cached photo the screen finishes without setting a result.
			if(originalBitmap == null) {
				finish();
				return;
			}else {
				initEditor();
			}
		}
		
		OldCacheCleaner.startBackground();
	}

	/**
	 * Needs originalBitmap and pointData to be set. It shows the photo with its 24 key points,
	 * runs the Engine's feature mask on the original, and makes currentBitmap a mutable ARGB_8888
	 * copy. It starts the edit record from the Engine's original style and builds the gesture
	 * detector that onTouchEvent uses, then StyleInitThread takes over.
	 */
	final void initEditor() {
		Point[] keyPoint = getKeyPoint();
		if(faceView != null) {
			faceView.setFaceBitmap(originalBitmap);
			faceView.setDecetePoint(keyPoint);
		}
		
		// Image Mask
        int[] tmpXY = new int[1];
        // Scratch output arrays for the mask call, sized 1, 10 pairs and 4 times 20 ints; nothing
        // reads them afterwards.
        int[] tmpSource = new int[10*2];
        int[] tmpWH = new int[4*20];
        Engine.getInstance().applyFeatureMask(originalBitmap, tmpXY, tmpSource, tmpWH, null);
        
		currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
		currentStyle = Engine.getInstance().getStyleMgr().getOriginalStyle();
		editRecord.setOriginalStyle(currentStyle);
		FaceGestureDetector gestureListener = new FaceGestureDetector(this, faceView);
        gestureDetector = new ComplexGestureDetector(this, gestureListener);

		new StyleInitThread(this).start();
	}

	/**
	 * The dialog can be cancelled by back but not by touches outside it, and cancelling goes to
	 * CancelFinishListener.
	 */
	private void loadModelImage(String filename) {
		loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading), true, true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new CancelFinishListener(this));
		
		TryPictureLoadListener callback = new TryPictureLoadListener(this);
		modelLoader = new ImageLoader(getApplicationContext());
		Intent intent = getIntent();
		// A boolean extra chooses a bundled drawable, loaded scaled, instead of the given file.
		if( !intent.getBooleanExtra("makeupforxiaoka", false) ) {
			modelLoader.load(filename, callback);
		}else {
			modelLoader.loadResourceScaled(R.drawable.xiaoka_model, callback, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The share view first checks the result of a share begun before the pause; then bitmaps
		// written out by onPause are decoded back.
		if(shareView != null){
			shareView.checkWeixinShareResult();
		}
		restoreBitmaps();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with restoreBitmaps in onResume; it does anything only in low-memory mode.
		saveBitmapsForLowMemory();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the early ones in onCreate, plays the slide-out transition.
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The three loaders are cancelled and nulled, then both main bitmaps are recycled and the
		// face view is released.
		if(modelLoader != null){
			modelLoader.cancel();
			modelLoader = null;
		}
		if(picLoader != null){
			picLoader.cancel();
			picLoader = null;
		}
		if(thumbLoader != null){
			thumbLoader.cancel();
			thumbLoader = null;
		}
		
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if(faceView != null) {
			faceView.release();
			faceView = null;
		}
		dismissPendingDialog();
	}

	@Override
	public void onBackPressed() {
		// Back closes one layer per press: the rating popup, then the share view, then fine-tune
		// (reverted). Only after those does it leave with result 521. While the key point bar is
		// animating, back does nothing.
		if (ratingPopup.isShowing()) {
			ratingPopup.dismiss();
			return;
		}else if (isKeyPointBarShowing()) {
			if(shareView != null && shareView.isShown()) {
				shareView.hide();
			}else {
				if (finetuneMode)
					revertEdit();
				else {
					setResult(521);
					finish();
				}
			}
		}
		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so only the first finger's down and the last
		// finger's up, or a cancel, reach these cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				if (isKeyPointBarShowing() && contrastButton.getVisibility() == View.VISIBLE) {
					int[] location = new int[2];
					contrastButton.getLocationOnScreen(location);
	
					int w = contrastButton.getWidth();
					int h = contrastButton.getHeight();
					// Raw screen coordinates are compared with the button's on-screen rectangle
					// using strict bounds. For a 40 by 40 button at (100, 200), a touch at (120,
					// 220) counts, but one at (100, 220) on the edge does not.
					int left = location[0];
					int top = location[1];
					int right = left + w;
					int bottom = top + h;
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					if (x > left && x < right && y > top && y < bottom) {
						showOriginalFace();
						contrastPressed = true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (contrastPressed) {
					showEditedFace();
					contrastPressed = false;
				}
				break;
			}
		}
		// IllegalArgumentException from the detector is logged and swallowed, so the touch stream
		// continues.
		if (!contrastPressed){
			try {
	            gestureDetector.onTouchEvent(event);
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        }
		}
		// Returning true claims the whole gesture, so the matching UP or CANCEL also arrives here
		// and can end the contrast.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The point array is saved under "key_point", next to the style id and parameters below.
		outState.putIntArray(EXTRA_KEY_POINT, pointData);
		// currentStyle is set only in initEditor. If the activity is saved before that, for
		// example while the model image is still loading, no style is saved.
		if (currentStyle != null) {
			outState.putInt(EXTRA_STYLE_ID, currentStyle.getId());
			outState.putString(EXTRA_STYLE_PARAM, currentStyle.getParam());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share view sees every result first, whatever the request code.
		if(shareView != null){
			shareView.handleActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
			// 2326 is the request code of the article writer opened by openWriteArticle; when it
			// succeeds, this screen also closes, with result 536.
			case 2326:
				if(resultCode == RESULT_OK) {
					setResult(536);
					finish();
				}
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 初始化UI
	 */
	private void bindViews() {
		TextView finish = (TextView) findViewById(R.id.finish);
		finish.setOnClickListener(new FinishClickListener(this));

		//底部
        bottomLayout = (RelativeLayout)findViewById(R.id.bottom);
		workspace = (FrameLayout) findViewById(R.id.workspace);
		//绘图面板
		faceView = (FaceView)findViewById(R.id.faceview);
		if (faceView != null) {
			faceView.setOnPointSelectListener(this);
		}
		bindMakeupButtons();
		initRatingPopup();
		// 标题
		titleBar = (FrameLayout) findViewById(R.id.makeup_title_bar);
		keyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
		keyPointBar.setOnKeyPointBarListener(new KeyPointListener(this));
		contrastButton = findViewById(R.id.btn_contrast);
        keyPointLayout = (FrameLayout) findViewById(R.id.layout_key_point);
        btnKeyPoint = (TextView) findViewById(R.id.btn_key_point);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.trans_adjust);
        an.setFillAfter(false);
        an.setRepeatMode(Animation.RESTART);
        btnKeyPoint.setOnClickListener(new ClickRefreshListener(this));
		
		mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
		progressLayout = (RelativeLayout)findViewById(R.id.progressbar_makeup);
		
		sideSliding = (SideSliding) findViewById(R.id.thumb);
		sideSliding.setOnPanelListener(this);
		
		thumbView = (ThumbFaceView) findViewById(R.id.thumb_view);
		thumbContent = (FrameLayout) findViewById(R.id.thumb_content);
		popupImage = new ImageView(this);
		popupImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Focusable full-screen popup for the enlarged example picture; the touch interceptor
		// decides when it closes.
		popupWindow = new PopupWindow(popupImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		popupWindow.setTouchInterceptor(new TryTouchDismissListener(this));
		// A 1 by 1 bitmap filled with opaque black becomes the popup's background, so the area
		// around the centre-inside picture is black.
		transparentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(transparentBitmap);
		Paint mPaint = new Paint();
		int color = 0xFF000000;
		mPaint.setColor(color);
		canvas.drawColor(color);
		BitmapDrawable drawable = new BitmapDrawable(transparentBitmap);
		popupWindow.setBackgroundDrawable(drawable);
		
		// Tapping the thumbnail area opens the popup.
		thumbContent.setOnClickListener(new TryPopupShowClickListener(this));
		
		// Two loaders fetch the bundled example thumbnail and full picture; onDestroy cancels
		// both.
		thumbLoader = new ImageLoader(getApplicationContext());
		TryFaceLoadListener callback = new TryFaceLoadListener(this);
		thumbLoader.loadResource(R.drawable.example_model_thumb, callback);
		
		picLoader = new ImageLoader(getApplicationContext());
		TryImageLoadListener picCallback = new TryImageLoadListener(this);
		picLoader.loadResource(R.drawable.example_model_pic, picCallback);
		
		adjustTipBar = (AdjustTipBar) findViewById(R.id.makeup_move_point);
		
		shareView = (CollegeShareView) findViewById(R.id.share_view);
		shareView.showSaveLocalButton();
		// Uses the cid and mid read from the intent, which is why onCreate reads the extras before
		// calling bindViews.
		shareView.setPendingShare(trymakeupCid,trymakeupMid);
	}

	/**
	 * 美妆按钮
	 */
	private void bindMakeupButtons() {
		RelativeLayout rateButton = (RelativeLayout) findViewById(R.id.action_makeup_level_layout);
		rateButton.setOnClickListener(new TryPopupOpenClickListener(this));
		
        RelativeLayout shareButton = (RelativeLayout) findViewById(R.id.action_share_layout);
        shareButton.setOnClickListener(new ShareClickListener(this));
		
		RelativeLayout replyButton = (RelativeLayout) findViewById(R.id.action_reply_layout);
		replyButton.setOnClickListener(new TryReplyClickListener(this));
	}

	/**
	 * 美妆实力投票
	 */
	private void initRatingPopup() {
		// The rating bar starts at 5, and the confirm button hands the bar to
		// RatingSubmitListener, which reads the chosen value.
		View v = View.inflate(this, R.layout.rating_dialog, null);
		ratingPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ratingPopup.setOutsideTouchable(true);
		ratingPopup.setAnimationStyle(android.R.style.Animation_Toast);
		ratingPopup.setTouchInterceptor(new TouchDismissListener(this));
		
		MyRatingBar ratingBar = (MyRatingBar) v.findViewById(R.id.makeup_ratingbar);
		ratingBar.setRating(5);
		LinearLayout confirmButton = (LinearLayout) v.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new RatingSubmitListener(this, ratingBar));
	}

	/**
	 * 投票
	 */
	void submitScore(float rating) {
		GetMakeUpScoreParam getMakeUpScoreParam = new GetMakeUpScoreParam(this);
		getMakeUpScoreParam.setMid(trymakeupMid);
		// The cast truncates, so a rating of 4.5 is sent as 4.
		getMakeUpScoreParam.setScore((int) rating);

		UserInfo userInfo = UserConfig.getInstance().getUserInfo();
		// A user who is not logged in sends no user id.
		if(userInfo != null)
			getMakeUpScoreParam.setUserId(userInfo.getUserId());

		// The reply comes back through onResult on this activity.
		RPCClient.getInstance().requestMakeupScore(getMakeUpScoreParam, this);
	}

	// /////////////////////////编辑区//////////////////

	/**
	 * 初始化动画
	 */
	private void initAnimations() {
		// Distances are 50 dp for the bottom toolbar, 62 dp for the bar slide and 112 dp for the
		// hidden height, converted to pixels for this screen. Both translations move by the
		// toolbar height over 350 ms and keep their end position until their listeners act.
		int bottomToolbarHeight = PxDpTransformer.dpToPx(this, 50);
		final int bottomBarSlideDown = PxDpTransformer.dpToPx(this, 62);

		final int hideHeight = PxDpTransformer.dpToPx(this, 112);
		bottomSlideUp = new TranslateAnimation(0, 0, 0, -bottomToolbarHeight);
		bottomSlideUp.setDuration(350);
		bottomSlideUp.setFillAfter(true);
		bottomSlideUp.setAnimationListener(new AnimationHideListener(this, hideHeight));

		bottomSlideDown = new TranslateAnimation(0, 0, 0, bottomToolbarHeight);
		bottomSlideDown.setDuration(350);
		bottomSlideDown.setFillAfter(true);
		bottomSlideDown.setAnimationListener(new AnimationLayoutListener(this, bottomToolbarHeight, bottomBarSlideDown));

		titleFadeOut = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_out);
		titleFadeIn = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_in);
		bottomFadeIn = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_in);
		bottomFadeIn.setAnimationListener(new FadeInListener(this));
		bottomFadeOut = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
		bottomFadeOut.setAnimationListener(new FadeOutListener(this));
	}

	/**
	 * Builds 24 Points from the pairs named by KEY_POINT_INDICES; setKeyPoint is its inverse, so
	 * getting and then setting leaves pointData unchanged.
	 */
	private Point[] getKeyPoint() {
		Point[] result = new Point[KEY_POINT_INDICES.length];
		for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
			result[i] = new Point(pointData[KEY_POINT_INDICES[i] * 2], pointData[KEY_POINT_INDICES[i] * 2 + 1]);
		}
		return result;
	}

	/**
	 * Writes in place and needs points to hold at least 24 entries; the Engine only sees the
	 * change after setFeaturePoints is called again.
	 */
	private void setKeyPoint(Point[] points) {
		for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
			int k = KEY_POINT_INDICES[i];
			pointData[2 * k] = points[i].x;
			pointData[2 * k + 1] = points[i].y;
		}
	}

	/**
	 * Despite the name, it returns true whenever the key point bar is not animating, whether or
	 * not the bar is shown. Edit, revert, point selection and fine-tune entry are all ignored
	 * while the bar animates.
	 */
	public boolean isKeyPointBarShowing() {
		return !this.keyPointBar.isAnimating();
	}

	/**
	 * In fine-tune mode it leaves the mode, drops the style caches and re-renders currentStyle
	 * from the original with slider false, which may start an asynchronous render. Otherwise a
	 * pending style change becomes a new Style from the Engine's model, recorded in editRecord
	 * together with the previous one.
	 */
	public void applyEdit() {
		if (isKeyPointBarShowing()) {
			if (adjustTipBar.isShown())
				adjustTipBar.hide();
			if (faceView != null)
				faceView.resetSelectNotify();
			if (finetuneMode) {
				exitAdjustMode();
				Engine.getInstance().getStyleMgr().releaseStyles();
				applyStyle(originalBitmap, currentStyle, false);
			} 
			else {
				if (styleChanged) {
					Style newStyle = Style.create(this, Engine.getInstance().getModel());
					editRecord.addStyleChange(currentStyle, newStyle);
					currentStyle = newStyle;
				}
			}
		}
	}

	public void revertEdit() {
		if (isKeyPointBarShowing()) {
			if (adjustTipBar.isShown())
				adjustTipBar.hide();
			if (faceView != null)
				faceView.resetSelectNotify();
			if (finetuneMode) {
				Point[] originalPoint = null;
				// The first recorded points must be read before exitAdjustMode, which clears and
				// nulls keyPointRecord.
				if (keyPointRecord != null) {
					originalPoint = keyPointRecord.getFirstRecord();
					if (originalPoint != null && faceView != null)
						faceView.setDecetePoint(originalPoint);
				}
				exitAdjustMode();
				if (originalPoint != null) {
					setKeyPoint(originalPoint);
					Engine.getInstance().setFeaturePoints(pointData);
					// Once the entry points are back in pointData and the Engine, the style is
					// rendered synchronously through the slider path.
					applyStyle(originalBitmap, currentStyle, true);
				}
			} else {
				// Outside fine-tune, a style change is undone through featureKey; if editRecord
				// has nothing left to undo, the style returns to the one the record started from.
				if (styleChanged) {
					currentStyle.findFeature(featureKey);
					styleChanged = false;
					if (!editRecord.canUndo()) {
						EditRecord.Record originalRecord = editRecord.getOriginal();
						currentStyle = Engine.getInstance().getStyleMgr().getStyleById(originalRecord.styleId);
					}
				}
			}
		}
	}

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_EXIT_EDIT = 0x100;

	private void showExitDialog() {
		showDialog(DIALOG_EXIT_EDIT);
	}

	/**
	 * Frees the Engine's style caches and resets its makeup store.
	 */
	final void releaseStyleCaches() {
		Engine.getInstance().getStyleMgr().releaseStyles();
		Engine.getInstance().getMakeupStore().reset();
	}

	@Override
	public void onPanelOpened(SideSliding panel) {}

	@Override
	public void onPanelClosed(SideSliding panel) {}

	@Override
	public void onSelectStart() {}

	/**
	 * Only in fine-tune mode is the point selected in the face view.
	 */
	void selectFacePoint(int index) {
		if (isKeyPointBarShowing()) {
			if (finetuneMode && faceView != null) {
				faceView.selectPoint(index, true);
			}
		}
	}

	/**
	 * Refused while a render is running; it sets the mode flag and fades out the title bar and the
	 * bottom layout.
	 */
	final void enterAdjustMode() {
		if (isKeyPointBarShowing() && !rendering) {
			finetuneMode = true;
			titleBar.startAnimation(titleFadeOut);
			bottomLayout.startAnimation(bottomFadeOut);
		}
	}

	/**
	 * Refused while rendering. It shows the key point bar and hides the contrast and key point
	 * buttons, then selects point 0 in both the face view and the bar so they agree.
	 */
	final void startFinetune() {
		if (isKeyPointBarShowing() && !rendering) {
			MobclickAgent.onEvent(CollegeTryActivity.this, "makeup_finetune");
			keyPointBar.show();
			contrastButton.setVisibility(View.INVISIBLE);
			keyPointLayout.setVisibility(View.INVISIBLE);
			if(faceView != null){
				faceView.showPoints();
				faceView.selectPoint(0, true);
			}
			keyPointBar.setSelected(0);
			// Records the points at entry as the baseline that revertEdit restores.
			keyPointRecord = new KeyPointRecord();
			if (faceView != null)
				keyPointRecord.addRecord(faceView.getDetectPoint());
			sideSliding.setVisibility(View.VISIBLE);
			sideSliding.setOpen(Config.getInstance().isShowAdjustFaceSample(), false);
		}
	}

	/**
	 * Clears the flag and the point history first, then restores the normal layout and hides the
	 * points.
	 */
	private void exitAdjustMode() {
		finetuneMode = false;
		if (keyPointRecord != null) {
			keyPointRecord.clear();
			keyPointRecord = null;
		}
		keyPointBar.hide();
		workspace.startAnimation(bottomSlideDown);
		contrastButton.setVisibility(View.VISIBLE);
		keyPointLayout.setVisibility(View.VISIBLE);
		if(faceView != null){
			faceView.hidePoints();
		}
		sideSliding.setVisibility(View.GONE);
		// Stores whether the sample panel was left open; startFinetune reads this value to open it
		// the same way next time.
		Config.getInstance().setShowAdjustFaceSample(sideSliding.isOpen());
		if(faceView != null){
			faceView.selectPoint(0);
		}
	}

	/**
	 * In fine-tune mode the thumbnail zooms to the selected point; onPointReleased resets the
	 * zoom.
	 */
	@Override
	public void onPointSelected(int index) {
		if (finetuneMode) {
			thumbView.zoomToKeyPoint(index);
		}
	}

	/**
	 * Each update is recorded, written into pointData and pushed to the Engine, then rendered
	 * synchronously through the slider path, which skips the style cache.
	 */
	@Override
	public void onPointsUpdated(Point[] newPoint) {
		if (finetuneMode) {
			if (adjustTipBar.isShown())
				adjustTipBar.hide();
			keyPointRecord.addRecord(newPoint);
			setKeyPoint(newPoint);
			Engine.getInstance().setFeaturePoints(pointData);
			applyStyle(originalBitmap, currentStyle, true);
		}
	}

	@Override
	public void onPointReleased() {
		thumbView.resetZoom();
	}

	private void dismissPendingDialog() {
		if (pendingDialog != null) {
			pendingDialog.cancel();
			pendingDialog = null;
		}
	}

	// 样式
	boolean rendering = false;
	
	/**
	 * Returns false without doing anything when the style is null or an asynchronous render is
	 * running; the rendering flag is set here before processStyle and also blocks fine-tune entry.
	 * With slider false, a cached result is shown and copied into currentBitmap. On a cache miss,
	 * a copy of original goes to processStyle with the progress view shown. With slider true,
	 * renderStyle draws into a copy synchronously, and that copy becomes currentBitmap.
	 */
	boolean applyStyle(Bitmap original , Style style, boolean slider) {
		if (rendering || style == null)
			return false;
	
		Engine engine = Engine.getInstance();
		Bitmap styleBitmap = null;
	
		// The cache is only consulted for a full style apply, since a point drag changes the
		// result.
		if (!slider)
			styleBitmap = style.getCache();
	
		if (styleBitmap != null) {
			if(faceView != null)
				faceView.setFaceBitmap(styleBitmap);
			engine.processTemplate(style.getParam(), false, faceId);
			currentBitmap = styleBitmap.copy(Bitmap.Config.ARGB_8888, true);
		} 
		else {
			// A fresh copy keeps original untouched for later renders and for contrast.
			Bitmap newBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
			if (!slider) {
				rendering = true;
				if (progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
				engine.processStyle(newBitmap, this.faceId, false, style, new EngineProcessListener(this));
			} 
			else {
				engine.renderStyle(newBitmap, faceId, true, style);
				if(faceView != null)
					faceView.setFaceBitmap(newBitmap);
				currentBitmap = newBitmap;
			}
		}
		return true;
	}

	/**
	 * The contrast button's selected state follows which bitmap the face view shows.
	 */
	private void showOriginalFace() {
		if(faceView != null) 
			faceView.setFaceBitmap(originalBitmap);
		contrastButton.setSelected(true);
	}

	private void showEditedFace() {
		if(faceView != null) 
			faceView.setFaceBitmap(currentBitmap);
		contrastButton.setSelected(false);
	}
	

	/**
	 * Only DIALOG_EXIT_EDIT is built here; other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		switch (id) {
		case DIALOG_EXIT_EDIT:
			ret = new AlertDialog.Builder(this).setMessage(R.string.submit_exit_edit)
					.setPositiveButton(R.string.msg_dialog_clear_ok, new ExitConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DialogDismissListener(this)).create();
			break;
		default:
			ret = super.onCreateDialog(id);
			break;
		}
		return ret;
	}
	
	
    /**
     * Reads up to 256 bytes of a raw resource with a single read and returns null if the resource
     * is missing or the read fails.
     */
    final Point[] readPointsFromRaw(int resourceId) {
        byte[] buff = new byte[256];
        InputStream is = null;
        try {
            is = getResources().openRawResource(resourceId);
            is.read(buff);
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
        
        final int POINT_COUNT = 24;
        Point[] ret = new Point[POINT_COUNT];
        for (int i = 0; i < ret.length; i++) {
        	ret[i] = new Point();
        	// There are 24 records of 8 bytes, 192 bytes in all. x is the unsigned little-endian
        	// 16-bit value of bytes 0 and 1, and y is the value of bytes 4 and 5, so the bytes
        	// 0x34, 0x12 give x = 0x1234 = 4660.
        	ret[i].x = ((buff[i*8+1] & 0xFF) << 8) | (buff[i*8] & 0xFF);
        	ret[i].y = ((buff[i*8+5] & 0xFF) << 8) | (buff[i*8+4] & 0xFF);
        }
        return ret;
    }

    /**
     * Returns null for a null bitmap. Otherwise the file is named by the MD5 of the PNG bytes, so
     * bitmaps with identical encoded pixels map to the same path.
     */
    private String saveBitmapToCache(Bitmap bitmap) {
        String path = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] data = baos.toByteArray();
            String md5 = MD5Utils.md5OfBytes(data);
            path = Common.SERVER_DIR_PATH + "/" + md5;
            FileUtils.saveBitmap(path, bitmap);
        }
        return path;
    }
    
    /**
     * Only in low-memory mode: the face view drops its bitmap first, then each bitmap that is
     * present is written to its fixed path, replacing the previous file, and recycled.
     */
    private void saveBitmapsForLowMemory() {
    	if(Common.lowMemoryMode) {
    		bitmapsRecycled = true;
    		
    		//清除人脸图片
    		if(faceView != null)
    			faceView.setFaceBitmap(null);

    		if (originalBitmap != null) {
    			new File(Common.BITMAP_1_PATH).delete();
    			FileUtils.saveBitmap(Common.BITMAP_1_PATH, originalBitmap);//存原始图到BITMAP_1
    			originalBitmap.recycle();
    			originalBitmap = null;
    		}
    		if (currentBitmap != null) {
    			new File(Common.BITMAP_2_PATH).delete();
    			FileUtils.saveBitmap(Common.BITMAP_2_PATH, currentBitmap);//存当前图到BITMAP_2
    			currentBitmap.recycle();
    			currentBitmap = null;
    		}
    		if (extraBitmap != null) {
    			new File(Common.BITMAP_3_PATH).delete();
    			FileUtils.saveBitmap(Common.BITMAP_3_PATH, extraBitmap);//存到BITMAP_3
    			extraBitmap.recycle();
    			extraBitmap = null;
    		}
    	}
    }
    
    /**
     * Decodes only bitmaps that are still null and then shows currentBitmap; the flag is cleared
     * first, so a second resume does not decode again.
     */
    private void restoreBitmaps() {
    	if(Common.lowMemoryMode && bitmapsRecycled) {
    		bitmapsRecycled = false;
    		
    		if(originalBitmap == null)
    			originalBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_1_PATH);
    		if(currentBitmap == null)
    			currentBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_2_PATH);
    		if(extraBitmap == null)
    			extraBitmap = BitmapUtils.decodeFileSimple(Common.BITMAP_3_PATH);
    		
    		if(faceView != null)
    			faceView.setFaceBitmap(currentBitmap);//把当前编辑图展示出来
    	}
    }
    
    /**
     * Request id 333 is the only one handled, and its result is processed on the UI thread.
     */
    @Override
    public void onResult(int errCode, int requestId, int extra, Object result) {
        switch (requestId) {
        case 333:{
            runOnUiThread(new ScoreResultRunnable(this, errCode, result));
            break;
        }
        default:
            break;
        }
    }
    
	/**
	 * Does nothing when currentBitmap is null; saving runs on SaveBitmapThread.
	 */
	final void shareTry() {
		if (currentBitmap != null) {
			new SaveBitmapThread(this).start();
		}
	}
	/**
	 * 去写作
	 */
	final void openWriteArticle() {
		Intent intent = new Intent();
		intent.setClass(CollegeTryActivity.this, CollegeWriteArticleActivity.class);
		intent.putExtra("write_article_from", "initiative");
		intent.putExtra("extra_college_gid", collegeGid);
		intent.putExtra("college_cid", trymakeupCid);
		// tryPath names the saved edited picture, and request code 2326 is matched in
		// onActivityResult.
		intent.putExtra("extra_college_try_path", tryPath);
		startActivityForResult(intent, 2326);
	}
	/**
	 * Path of the last saved edited picture, passed to the article writer.
	 */
	String tryPath;
	/**
	 * True from reply until onImageSaved, which then opens the writer instead of the share panel.
	 */
	boolean replying;

	/**
	 * The reply: the edited picture is saved first, then the writer opens with it.
	 */
	final void reply() {
		replying = true;
		shareTry();
	}

	/**
	 * The edited picture has been saved to tryPath: a reply opens the writer with it, else it is
	 * offered in the share panel.
	 */
	final void onImageSaved() {
		if (replying) {
			// The flag is cleared before the writer opens, so a later share goes to the share
			// panel.
			replying = false;
			openWriteArticle();
			return;
		}
		shareView.setData(currentBitmap);
		shareView.show2();
	}
}
