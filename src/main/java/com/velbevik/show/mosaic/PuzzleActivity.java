/*
 * Builds a photo collage: the photos named in the starting intent are fitted into a template's
 * slots on a 720 by 960 canvas scaled to the screen, with template foregrounds and a background
 * drawn around them. onCreate asks the server for recommended templates, restores the last
 * template path from preferences and starts a background load, and layoutPuzzle turns the loaded
 * items into views. A bottom bar of four category tabs lists thumbnails from the server list, the
 * local database and built-in names; picking one re-applies and stores it. Downloads, broadcasts
 * and the album, chooser and share screens report back through the listener callbacks and
 * onActivityResult. selectedTemplateId holds the open tab index, or -1 for none, and most of these
 * paths read or reset it.
 */
package com.velbevik.show.mosaic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareActivity;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.TemplateDBAdapter;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.server.data.GetTemplatesInfo;
import com.velbevik.show.server.data.GetTemplatesParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.ImageViewTouch;
import com.velbevik.show.view.PuzzleLayout;
import com.velbevik.show.view.PuzzleView;
import com.velbevik.show.view.SimplePuzzleView;
import com.velbevik.show.widget.FastBitmapDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PuzzleActivity extends BaseActivity implements TemplateDownloader.OnDownlaoderListener,
		RPCClient.OnRequestListener, BarAnimation.OnAnimationListener {

	private static final String TAG = PuzzleActivity.class.getSimpleName();

	/**
	 * Factor from the 720 by 960 design canvas to screen pixels, chosen in onCreate.
	 */
	float scale = 1f;
	String[] selectedPaths;
	int photoCount;
	List<PuzzleViewDataItem> puzzleItems;
	LinearLayout bottomLayout;
	LinearLayout moreTemplatesLayout;
	private ImageView moreNewHint;
	private HorizontalScrollView moreTemplatesScrollBar;
	TextView[] categoryTabs;
	/**
	 * Index of the open category tab, or -1 when none; it briefly holds the stored preference
	 * value during start-up and the chooser's clicked id while a template is applied.
	 */
	int selectedTemplateId = -1;
	RelativeLayout rootLayout;
	private LinearLayout buttonLayout;

	Bitmap[] photoBitmaps;
	/**
	 * Expected slot width and height for each photo, stored as pairs: photo i uses entries 2i and
	 * 2i+1.
	 */
	int[] photoSizes;
	LinearLayout popButtonLayout;
	List<ImageViewTouch> touchViews;
	Bitmap backgroundBitmap;
	String backgroundColor;
	
	TemplateDownloader templateDownloader;
	boolean reloadPending;
	View loadingView;
	
	FastBitmapDrawable selectedDrawable;
	ImageView selectedFrame;
	ImageView changeImageView;
	Animation showMoreAnim;
	Animation hideMoreAnim;
	boolean loadingFlag = false;
	boolean animating = false;
	private SimpleSdCardImageCache imageCache;
	SharedPreferences prefs;
	/**
	 * True when no category tab is open; hideMoreTemplates only animates the bar away while this
	 * is false.
	 */
	boolean noSelection = true;
	PuzzleLayout puzzleLayout;
	List<GetTemplatesInfo> templateInfos;
	boolean showNewHint;
	boolean firstIn;
	int canvasWidth;
	int canvasHeight;

	/**
	 * Id of the last applied template, sent with the save analytics event.
	 */
	int lastTemplateId;
	
	private int screenWidth;
	private TemplateDownloadReceiver downloadReceiver;
	/**
	 * Build.VERSION.SDK is a string, so it is parsed once here; setViewPosition compares it
	 * against 11.
	 */
	private final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * Photo slot waiting for a replacement from the album screen (request 265); -1 means none.
	 */
	int pendingPhotoIndex = -1;

	/**
	 * Asset folders for the four categories; entry i pairs with categoryTemplateNames[i],
	 * categoryIds[i] and categoryButtonIds[i].
	 */
	private String[] categoryPaths = new String[] {
		"puzzle/conciseness",
		"puzzle/cartoon",
		"puzzle/magazine",
		"puzzle/personality"
	};

	/**
	 * Built-in template folder names per category, in display order; a name's position gives the
	 * last digits of the ids built in initTemplateNames.
	 */
	private String[][] categoryTemplateNames = new String[][] {
		{ "1wave1", "2heart", "3green", "4envelope" },
		{ "monkey" },
		{ "1love_moment", "2life", "3fashion1" },
		{ "chihuo" },
	};
	
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	/**
	 * Server-side category ids; addTemplateItems keeps only server groups whose id matches the
	 * entry at the open tab's index.
	 */
	private int[] categoryIds = new int[]{ 101, 102, 103, 104 };

	private int[] categoryButtonIds = new int[] { R.id.btn_puzzle_simple, R.id.btn_puzzle_cartoon,
			R.id.btn_puzzle_magazine, R.id.btn_puzzle_personality, };

	long lastClickTime = 0;
	
	/**
	 * Maps built-in template ids to their asset paths, filled once by initTemplateNames and read
	 * when the chooser returns a local template.
	 */
	private HashMap<Integer, String> templateNameById = new HashMap<Integer, String>();
	Handler uiHandler = new PuzzleHandler(this);
	
	Comparator<PuzzleViewDataItem> itemComparator = new ItemLevelComparator(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is not rebuilt: it reports result 513 to the caller and closes at
		// once, so nothing below runs.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}
		screenWidth = PxDpTransformer.getScreenWidth(this);

		// The canvas must fit both the screen width and the height left after 99 dp of bars; the
		// smaller factor wins and also picks the layout. Example: 1080 by 1920 at 480 dpi gives
		// 1080/720 = 1.5 against (1920 - 297)/960 ≈ 1.69, so scale is 1.5 with puzzle_layout.
		float screenScale = screenWidth / 720f;
		float screenCrop = (PxDpTransformer.getScreenHeight(this) - PxDpTransformer.getDensityDpi(this) * 99 / 160f) / 960f;
		if (screenScale < screenCrop) {
			scale = screenScale;
			setContentView(R.layout.puzzle_layout);
		}else{
			scale = screenCrop;
			setContentView(R.layout.puzzle_layout_vertical);
		}
		
		selectedPaths = getIntent().getStringArrayExtra("selected_item_paths");
		photoCount = selectedPaths.length;
		// Two entries per photo, width then height.
		photoSizes = new int[photoCount * 2];
		categoryTabs = new TextView[4];
		// Sends the template list request early; the answer comes back through onResult.
		getPuzzleTemplateList();

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The defaults fall back to the built-in cartoon template when nothing has been saved yet.
		String currentTemplatePath = prefs.getString("puzzle_template_path", "puzzle/cartoon/monkey/");
		boolean isAsset = prefs.getBoolean("puzzle_template_assets", true);
		// Read here only so initViews can preselect a tab; initViews then resets it to -1.
		selectedTemplateId = prefs.getInt("puzzle_template_id", 1);
		showNewHint = prefs.getBoolean("puzzle_template_first_click_new", true);

		// initViews must run first, since setLoading adds its overlay to rootLayout, which
		// initViews looks up.
		initViews();
		initTemplateNames();
		initImageCache();
		setLoading(false);

		loadTemplate(currentTemplatePath, isAsset);
		
		firstIn = prefs.getBoolean("puzzle_template_first_in", true);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateNewHint();
		// The receiver is created and registered on each resume and unregistered in onPause, so
		// template broadcasts are handled only while the screen is in front.
		downloadReceiver = new TemplateDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velbevik.action.template.downloaded");
		registerReceiver(downloadReceiver, filter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(downloadReceiver);
	}

	@Override
	public void onDestroy() {
		// Frees the native memory of the background and of every photo still held in the array.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (photoBitmaps != null) {
			for (int i = 0; i < photoBitmaps.length; i++) {
				Bitmap b = photoBitmaps[i];
				if (b != null) {
					b.recycle();
				}
			}
		}
		super.onDestroy();
	}

	final void showGuide() {
		// Inflates the guide and stacks it full-size on top of the root layout; the OK button's
		// listener is handed the guide view itself.
		View guide = View.inflate(this, R.layout.puzzle_guide_layout, null);
		guide.findViewById(R.id.puzzle_guide_ok).setOnClickListener(new DismissFirstInHintListener(this, guide));
		guide.setOnTouchListener(new ConsumeTouchListener(this));
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.addView(guide, params);
	}

	private void getPuzzleTemplateList() {
		GetTemplatesParam param = new GetTemplatesParam(PuzzleActivity.this);
		// Type 0 with the promotion flag set; this activity is passed as listener, so the reply
		// arrives in onResult.
		param.setTypid(0);
		param.setIspromotion(1);
		RPCClient.getInstance().requestTemplates(param, this);
	}

	private void initImageCache() {
		imageCache = new SimpleSdCardImageCache(this);
		// Every thumbnail lookup in addTemplateItems and addTemplateItem goes through this cache.
		imageCache.setListener(new PhotoCacheListener(this));
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(new PuzzleBackClickListener(this));
		findViewById(R.id.save_share).setOnClickListener(new CancelFollowClickListener(this));
	
		rootLayout = (RelativeLayout) findViewById(R.id.puzzle_layout);

		buttonLayout = (LinearLayout) findViewById(R.id.puzzle_button_layout);
		buttonLayout.bringToFront();
		moreTemplatesScrollBar = (HorizontalScrollView) findViewById(R.id.puzzle_more_temp_scrollbar);
		bottomLayout = (LinearLayout) findViewById(R.id.puzzle_bottom_layout);

		// The bottom bar slides by 120 dp, up to reveal the template strip and down to hide it;
		// fillAfter keeps it at the end position once the 300 ms run finishes.
		int itemWidth = dpToPx(this, 120f);
		showMoreAnim = new TranslateAnimation(0, 0, 0, -itemWidth);
		showMoreAnim.setDuration(300);
		showMoreAnim.setFillAfter(true);
		showMoreAnim.setAnimationListener(new SectionUpdateRunnable(this));

		hideMoreAnim = new TranslateAnimation(0, 0, 0, itemWidth);
		hideMoreAnim.setDuration(300);
		hideMoreAnim.setFillAfter(true);
		// The hide listener is given the same slide distance.
		hideMoreAnim.setAnimationListener(new BottomMarginAnimationListener(this, itemWidth));

		puzzleLayout = (PuzzleLayout) findViewById(R.id.worklayout);
		puzzleLayout.setOnTouchListener(new PuzzleTouchListener(this));
		puzzleLayout.setOnLayoutListener(new PuzzleLayoutListener(this));

		// Each tab listener gets its index 0 to 3, matching categoryPaths and categoryIds.
		for (int i = 0; i < categoryTabs.length; i++) {
			categoryTabs[i] = (TextView) findViewById(categoryButtonIds[i]);
			categoryTabs[i].setOnClickListener(new TemplateItemClickListener(this, i));
		}
		// The stored template id doubles as a tab index here; any value outside 0 to 3 falls back
		// to the first tab.
		if(selectedTemplateId >= 0 && selectedTemplateId < categoryTabs.length){
			categoryTabs[selectedTemplateId].setSelected(true);
		}else{
			categoryTabs[0].setSelected(true);
		}
		// Cleared so no tab counts as open yet, while the highlight set above stays.
		selectedTemplateId = -1;

		moreTemplatesLayout = (LinearLayout) findViewById(R.id.puzzle_more_temp);

		// The change and rotate buttons live in one hidden pop-up on the root layout;
		// applyTemplate hides it again on each template change.
		popButtonLayout = (LinearLayout) View.inflate(this, R.layout.pop_button, null);
		rootLayout.addView(popButtonLayout);
		popButtonLayout.setVisibility(View.GONE);
		popButtonLayout.findViewById(R.id.changePhoto).setOnClickListener(new OpenAlbumClickListener(this));
		popButtonLayout.findViewById(R.id.rotatePhoto).setOnClickListener(new RotateImageClickListener(this));

		// Both views are added to the puzzle canvas in layoutPuzzle, after the photo slots.
		changeImageView = new ImageView(this);
		selectedFrame = new ImageView(this);
		selectedFrame.setBackgroundResource(R.drawable.puzzle_selected);
		selectedFrame.setVisibility(View.GONE);
		
		initMoreButton();
	}

	/**
	 * Rounds half up: 120 dp at density 1.33 gives 159.6 + 0.5, truncated to 160 px.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	final void hideMoreTemplates() {
		// Acts only while a valid tab is open, so repeated calls do not restart the hide
		// animation.
		if (!noSelection && selectedTemplateId >= 0 && selectedTemplateId < categoryTabs.length) {
			categoryTabs[selectedTemplateId].setSelected(false);
			selectedTemplateId = -1;
			noSelection = true;
			bottomLayout.startAnimation(hideMoreAnim);
		}
	}

	final void saveAndShare() {
		// The drawing cache stays enabled until the share screen returns with request 262, where
		// onActivityResult turns it off.
		puzzleLayout.setDrawingCacheEnabled(true);
		// Sharing goes on only when the application accepted the captured bitmap; otherwise
		// nothing happens.
		boolean ret = ((MyApplication) getApplication()).setTempCache(puzzleLayout.getDrawingCache());
		if (ret) {
			MobclickAgent.onEvent(PuzzleActivity.this, "pintu_save", "" + lastTemplateId);
			Intent intent = new Intent(PuzzleActivity.this, ShareActivity.class);
			intent.putExtra("need_auto_save", true);
			startActivityForResult(intent, 262);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	private void loadTemplate(String path, boolean isAsset) {
		new TemplateLoadThread(this, isAsset, path).start();
	}

	final void getPuzzlePhoto() {
		// A fresh array on each call; a photo that fails to load leaves its entry null, and
		// addTouchView then shows no image in that slot.
		photoBitmaps = new Bitmap[photoCount];
		for (int i = 0; i < photoCount; i++) {
			// Decoded no larger than the screen width by 4/3 of it, e.g. 720 by 960 on a 720 px
			// wide screen.
			Bitmap bitmap = BitmapUtils.loadFileWithSize(selectedPaths[i], true, screenWidth, (int)(screenWidth/3.0f*4));
			if (bitmap != null) {
				int originalWidth = bitmap.getWidth();
				int originalHeight = bitmap.getHeight();
				float expectedW = photoSizes[i * 2];
				float expectedH = photoSizes[i * 2 + 1];

				// Upscale photos smaller than their slot so they cover it
				if (originalWidth < expectedW || originalHeight < expectedH) {
					// The larger factor makes both sides reach the slot: a 300 by 400 photo for a
					// 600 by 600 slot gives factors 2 and 1.5, so it becomes 600 by 800.
					float scaleX = expectedW / (float) originalWidth;
					float scaleY = expectedH / (float) originalHeight;
					int newW = (int) (originalWidth * Math.max(scaleX, scaleY));
					int newH = (int) (originalHeight * Math.max(scaleX, scaleY));
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
					bitmap = scaledBitmap;
				}
				photoBitmaps[i] = bitmap;
			}
		}
	}

	final void layoutPuzzle() {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) puzzleLayout.getLayoutParams();
		// The canvas is always laid out at 720 by 960 design units times scale, e.g. 1080 by 1440
		// at scale 1.5.
		params.width = (int) (720 * scale);
		params.height = (int) (960 * scale);
		puzzleLayout.setLayoutParams(params);

		addPuzzleItems();

		// Removing first avoids adding a view that already has a parent, which throws, and
		// re-adding puts both views above every slot just added.
		puzzleLayout.removeView(changeImageView);
		puzzleLayout.removeView(selectedFrame);
		puzzleLayout.addView(changeImageView);
		puzzleLayout.addView(selectedFrame);
	}

	private void addPuzzleItems() {
		// With no items nothing is added and the canvas keeps its previous visibility.
		if (puzzleItems != null && puzzleItems.size() > 0) {
			int count = puzzleItems.size();
			int currentPhotoIndex = 0;
			for (int i = 0; i < count; i++) {
				PuzzleViewDataItem item = puzzleItems.get(i);
				// Type 0 items are photo slots and take photos in list order, so the n-th slot
				// gets the n-th selected photo; type 1 is a bitmap overlay and every other type a
				// filled shape.
				switch (item.getType()) {
				case 0:
					addPuzzleView(item, i, currentPhotoIndex);
					currentPhotoIndex++;
					break;
				case 1:
					setForeground(item);
					break;
				default:
					setSimpleForeground(item);
					break;
				}
			}
			// A color string, when present, wins over the background bitmap; applyTemplate clears
			// it before each load.
			if (backgroundColor == null) {
				puzzleLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			} else {
				puzzleLayout.setBackgroundColor((int) parseColor(backgroundColor));
			}
			puzzleLayout.setVisibility(View.VISIBLE);
		}
	}

	private void addPuzzleView(PuzzleViewDataItem item, int queueIndex, int photoIndex) {
		// Image type 1 clips the photo with a mask bitmap and cannot be edited; types 0 and 2 use
		// a polygon or rounded-rectangle path and stay editable.
		if (item.getImageType() == 1) {
			PuzzleView pv = new PuzzleView(this);
			pv.setSize(canvasWidth, canvasHeight);
			pv.setMask(puzzleItems.get(queueIndex).getBitmap());
			pv.setEditable(false);
			addTouchView(pv, item, queueIndex, photoIndex);
		} else {
			SimplePuzzleView spv = new SimplePuzzleView(this);
			Path path = null;
			if (item.getImageType() == 0) {
				path = buildPolygonPath(item.getxPoints(), item.getyPoints());
			} else if (item.getImageType() == 2) {
				path = buildRoundedPath(item);
			}
			spv.setPath(path);
			spv.setEditable(true);
	        RectF bounds = new RectF();
	        // The region is the path's area clipped to the path's own bounding box, handed to the
	        // view along with the path.
	        path.computeBounds(bounds, true);
	        Region region = new Region();
	        region.setPath(path, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
	        spv.setRegion(region);
			addTouchView(spv, item, queueIndex, photoIndex);
		}

	}

	private void setForeground(PuzzleViewDataItem item) {
		if (item == null) {
			return;
		}
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(item.getBitmap());
		// Overlays are placed by left and top margins, so item x and y are offsets inside the
		// canvas.
		LayoutParams params = new RelativeLayout.LayoutParams(item.getWidth(), item.getHeight());
		params.setMargins(item.getX(), item.getY(), 0, 0);
		puzzleLayout.addView(imageView, params);
	}

	private void setSimpleForeground(PuzzleViewDataItem item) {
		if (item == null) {
			return;
		}
		SimpleForegroundImageView view = new SimpleForegroundImageView(this);
		// The fill's last two hex digits are moved to the front, e.g. "#11223344" becomes
		// "#44112233"; parseColor then forces the top byte to ff.
		view.setColor((int) parseColor("#" + item.getFill().substring(7) + item.getFill().substring(1, 7)));
		// Type 2 is a rounded rectangle and type 3 a polygon; for other types no path is set.
		if (item.getType() == 2) {
			view.setPath(buildRoundedPath(item));
		} else if (item.getType() == 3) {
			view.setPath(buildPolygonPath(item.getxPoints(), item.getyPoints()));
		}
		LayoutParams params = new RelativeLayout.LayoutParams(item.getWidth(), item.getHeight());
		params.setMargins(item.getX(), item.getY(), 0, 0);
		puzzleLayout.addView(view, params);
	}

	private long parseColor(String string) {
		// Long.decode reads the leading # as hex; the OR fills the high bits, so the int cast
		// always has alpha ff, e.g. "#336699" yields 0xff336699.
		return Long.decode(string) | 0xffffffffff000000L;
	}

	private Path buildPolygonPath(int[] xPoints, int[] yPoints) {
		// Points are shifted so the smallest x and y become 0: x {100, 300, 200} and y {50, 50,
		// 250} turn into (0,0), (200,0), (100,200).
		int zeroX = minValue(xPoints);
		int zeroY = minValue(yPoints);

		Path path = new Path();
		path.moveTo(xPoints[0] - zeroX, yPoints[0] - zeroY);
		// The loop starts at the first point again, so it repeats the moveTo position before the
		// later points.
		for (int i = 0; i < xPoints.length; i++) {
			path.lineTo(xPoints[i] - zeroX, yPoints[i] - zeroY);
		}
		path.lineTo(xPoints[0] - zeroX, yPoints[0] - zeroY);
		path.close();
		return path;
	}

	private Path buildRoundedPath(PuzzleViewDataItem item) {
		// Traces a w by h rectangle with corners of radius r, starting at (w, r) and going round
		// through four 2r by 2r corner boxes. Example: w 200, h 100, r 10 runs along the right
		// edge to (200, 90) and then arcs inside the box from (180, 80) to (200, 100).
		int r = item.getCornerradius();
		int w = item.getWidth();
		int h = item.getHeight();

		RectF topRight = new RectF();
		topRight.left = w - r * 2;
		topRight.top = h - r * 2;
		topRight.right = w;
		topRight.bottom = h;

		RectF topLeft = new RectF();
		topLeft.left = 0;
		topLeft.top = h - r * 2;
		topLeft.right = r * 2;
		topLeft.bottom = h;

		RectF bottomLeft = new RectF();
		bottomLeft.left = 0;
		bottomLeft.top = 0;
		bottomLeft.right = r * 2;
		bottomLeft.bottom = r * 2;

		RectF bottomRight = new RectF();
		bottomRight.left = w - r * 2;
		bottomRight.top = 0;
		bottomRight.right = w;
		bottomRight.bottom = r * 2;

		Path path = new Path();
		path.moveTo(w, r);

		path.lineTo(w, h - r);
		path.arcTo(topRight, 0, 90);

		path.lineTo(r, h);
		path.arcTo(topLeft, 90, 90);

		path.lineTo(0, r);
		path.arcTo(bottomLeft, 180, 90);

		path.lineTo(w - r, 0);
		path.addArc(bottomRight, 270, 360);
		path.close();
		return path;
	}

	private int minValue(int[] numbers) {
		// Starts at 10000, so the result never exceeds 10000 and an empty array returns 10000.
		int m = 10000;
		for (int i = 0; i < numbers.length; i++) {
			if (numbers[i] <= m) {
				m = numbers[i];
			}
		}
		return m;
	}

	private void addTouchView(ImageViewTouch imageView, PuzzleViewDataItem item, int queueIndex, int photoIndex) {
		// The image is set only when that photo exists; the view is still added so the slot
		// remains.
		if(photoBitmaps != null && photoBitmaps.length > photoIndex && photoBitmaps[photoIndex] != null){
			imageView.setImageBitmap(photoBitmaps[photoIndex]);
		}
		// The view id is its photo index, tying the view back to selectedPaths and photoBitmaps.
		imageView.setId(photoIndex);
		imageView.setOnLongClickListener(new DefaultLongClickListener(this));
		imageView.setSingleTapListener(new PuzzleSingleTapListener(this));
		imageView.setOnImageViewListener(new PhotoSwapListener(this));
		
		// Views are appended in photo order; onActivityResult indexes this list with
		// pendingPhotoIndex.
		touchViews.add(imageView);

		// Size comes from the item, while the position is read from the same entry through
		// queueIndex.
		LayoutParams params = new RelativeLayout.LayoutParams(item.getWidth(), item.getHeight());
		params.setMargins(puzzleItems.get(queueIndex).getX(), puzzleItems.get(queueIndex).getY(), 0, 0);
		puzzleLayout.addView(imageView, params);
	}

	private void setLoading(boolean cancable) {
		// The overlay is inflated and added once; later calls only toggle its parts.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.puzzle_loading, null);
			loadingView.findViewById(R.id.puzzle_template_loading_text).setVisibility(View.VISIBLE);
			TextView tv = (TextView) loadingView.findViewById(R.id.btn_puzzle_cancle);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new TemplateDownloadCancelClickListener(this));
			LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(loadingView, params);
		}
		// Downloads pass true to show the text and cancel button; plain template loads pass false
		// and show only the rest of the overlay.
		if (cancable) {
			loadingView.findViewById(R.id.puzzle_template_loading_text).setVisibility(View.VISIBLE);
			loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(View.VISIBLE);
		} else {
			loadingView.findViewById(R.id.puzzle_template_loading_text).setVisibility(View.GONE);
			loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setTemplates(int index) {
		// Out-of-range indexes, such as -1 when no tab is open, are ignored.
		if(index < 0 || index >= categoryIds.length){
			return;
		}
		// Tiles are rebuilt in order: server recommendations, then database templates, then
		// built-in ones.
		moreTemplatesLayout.removeAllViews();
		addTemplateItems(index);
		loadTemplatesFromDb(index);
		addCategoryTemplates(index);
	}

	/**
	 * Works like setTemplates but does not clear the strip first.
	 */
	final void setTemplatesAfterAnim(int index) {
		if(index < 0 || index >= categoryIds.length){
			return;
		}
		addTemplateItems(index);
		loadTemplatesFromDb(index);
		addCategoryTemplates(index);
	}

	private void addTemplateItems(int index) {
		if (templateInfos == null) {
			return;
		}

		for (int i = 0; i < templateInfos.size(); i++) {
			GetTemplatesInfo info = templateInfos.get(i);
			// Only the server group whose id matches this tab's category id contributes.
			if (info.getId() != categoryIds[index]) {
				continue;
			}
			List<GetTemplateItemInfo> items = info.getItems();
			for (int j = 0; j < items.size(); j++) {
				GetTemplateItemInfo template = items.get(j);
				RelativeLayout itemLayout = (RelativeLayout) View.inflate(this,
						R.layout.puzzle_template_item_image, null);
				ImageView image = (ImageView) itemLayout.findViewById(R.id.puzzle_template_item_image);
				// The thumbnail URL carries the photo count, and a cached bitmap is shown at once
				// when the cache returns one.
				Bitmap cachedBitmap = imageCache.loadBitmap(getThumbUrl(template, photoCount), image);
				if (cachedBitmap != null) {
					image.setImageBitmap(cachedBitmap);
				}
				ImageView recommendView = (ImageView)itemLayout.findViewById(R.id.puzzle_template_item_for);
				recommendView.setImageResource(R.drawable.puzzle_recommend);
				itemLayout.setOnClickListener(new TemplateDownloadClickListener(this, template));
				// Inserted at position j, so recommendations keep server order ahead of tiles
				// appended later.
				moreTemplatesLayout.addView(itemLayout, j);
			}

		}
	}
	
	private void loadTemplatesFromDb(int categoryIndex) {
		// Queries by tab index 0 to 3, not by the server category id.
		Cursor templateCursor = MKDataHelper.queryTemplatesByCategory(getContentResolver(), categoryIndex);
		if (templateCursor == null) {
			return;
		}
		try {
			// An exception stops reading and is only logged; the cursor is closed either way.
			while (templateCursor.moveToNext()) {
				TemplateInfo template = TemplateDBAdapter.cursorToInfo(templateCursor);
				if(template != null){
					// Database templates pass false for allUnzipped, built-in ones true.
					addTemplateItem(template.getId(), template.isAsset(), template.getLocalDir(), false);
				}
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		}finally{
			templateCursor.close();
		}
	}
	
	private void addTemplateItem(int id, boolean isAsset, String folder, boolean allUnzipped){
		RelativeLayout itemLayout = (RelativeLayout) View.inflate(this, R.layout.puzzle_template_item_image, null);
		ImageView image = (ImageView)itemLayout.findViewById(R.id.puzzle_template_item_image);
		// The image id is the template id.
		image.setId(id);
		Bitmap cachedBitmap = imageCache.loadBitmap(folder, image, photoCount, allUnzipped);
		if (cachedBitmap != null) {
			image.setImageBitmap(cachedBitmap);
		}
		// Templates flagged as asset get the new badge.
		if(isAsset){
			ImageView icon = (ImageView)itemLayout.findViewById(R.id.puzzle_template_item_for);
			icon.setImageResource(R.drawable.puzzle_template_item_new);
		}
		itemLayout.setOnClickListener(new TemplateSelectClickListener(this, folder, allUnzipped, id));
		moreTemplatesLayout.addView(itemLayout);
	}


	final void applyTemplate(String path, boolean isAsset) {
		// Resets the color so a bitmap background is used unless the new template sets one.
		backgroundColor = null;
		puzzleLayout.removeAllViews();
		puzzleLayout.setVisibility(View.INVISIBLE);
		popButtonLayout.setVisibility(View.GONE);
		// The overlay without cancel button covers the canvas while the load runs.
		setLoading(false);
		loadTemplate(path, isAsset);
		// Path, asset flag and selectedTemplateId are stored so onCreate reopens this template
		// next time; each commit writes synchronously.
		prefs.edit().putString("puzzle_template_path", path).commit();
		prefs.edit().putBoolean("puzzle_template_assets", isAsset).commit();
		prefs.edit().putInt("puzzle_template_id", selectedTemplateId).commit();
	}
	
	private void initTemplateNames() {
		for(int i=0; i<categoryPaths.length; i++){
			String folder = categoryPaths[i];
			String[] templates = categoryTemplateNames[i];
			for(int j=0, count=templates.length; j<count; j++){
				String templateName = templates[j];
				// The id joins "10", the category number, "100" and the position, e.g. category
				// index 1 with name index 0 gives 1021001; addCategoryTemplates builds the same
				// ids.
				int id = Integer.parseInt("10" + (i + 1) + "100" + (j + 1));
				String path = folder + "/" + templateName + "/";
				templateNameById.put(id, path);
			}
		}
	}
	
	private void addCategoryTemplates(int index){
		String folder = categoryPaths[index];
		String[] templates = categoryTemplateNames[index];
		for(int i=0, count=templates.length; i<count; i++){
			String templateName = templates[i];
			int id = Integer.parseInt("10" + (index + 1) + "100" + (i + 1));
			String templatePath = folder + "/" + templateName + "/";
			addTemplateItem(id, false, templatePath, true);
		}
	}

	private void initMoreButton() {
		findViewById(R.id.btn_more).setOnClickListener(new TemplateChooseClickListener(this));
		moreNewHint = (ImageView) findViewById(R.id.btn_more_new);
	}

	private void updateNewHint() {
		if (showNewHint) {
			moreNewHint.setVisibility(View.VISIBLE);
			Animation rotate = AnimationUtils.loadAnimation(this, R.anim.template_new_rotate);
			rotate.setRepeatMode(Animation.REVERSE);
			moreNewHint.startAnimation(rotate);
		} else {
			moreNewHint.clearAnimation();
			moreNewHint.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	final void setViewPosition(View view, float x, float y) {
		// setX and setY exist from API 11; older versions get left and top margins on a copy of
		// the current layout params.
		if (sdkVersion >= 11) {
			view.setX(x);
			view.setY(y);
		} else {
			LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
			params.setMargins((int) x, (int) y, 0, 0);
			view.setLayoutParams(params);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 265) {
			if (data != null) {
				String filename = data.getStringExtra("filename");
				// The new file is taken only when non-empty and pendingPhotoIndex lies inside all
				// three collections.
				if (filename != null && !"".equals(filename) && filename.length() > 0 && pendingPhotoIndex >= 0
						&& pendingPhotoIndex < selectedPaths.length && pendingPhotoIndex < photoBitmaps.length
						&& pendingPhotoIndex < touchViews.size()) {
					selectedPaths[pendingPhotoIndex] = filename;
					// Reloaded at the same size bound as getPuzzlePhoto, without its upscale to
					// the slot.
					photoBitmaps[pendingPhotoIndex] = BitmapUtils.loadFileWithSize(filename, true, screenWidth, (int)(screenWidth/3.0f*4));
					touchViews.get(pendingPhotoIndex).setImageBitmap(photoBitmaps[pendingPhotoIndex]);
					Intent intent = new Intent();
					// The caller receives the updated path list as the result.
					intent.putExtra("filenames", selectedPaths);
					setResult(RESULT_OK, intent);
				}
			}
		} else if (requestCode == 262) {
			if (puzzleLayout != null) {
				// Ends the capture started in saveAndShare.
				puzzleLayout.setDrawingCacheEnabled(false);
			}
		}else if(requestCode == 273){
			if(resultCode == RESULT_OK){
				// Result OK refreshes the open tab's tiles.
				if(selectedTemplateId >= 0 && selectedTemplateId < categoryTabs.length){
					setTemplates(selectedTemplateId);
				}
			}else if(resultCode == RESULT_FIRST_USER && data != null){
				// This local shadows the field; the field gets the clicked id so applyTemplate
				// stores it, and is reset to -1 at the end.
				int selectedTemplateId = data.getIntExtra("template_id", -1);
				boolean isLocalTemplate = data.getBooleanExtra("is_local", false);
				int clickedId = data.getIntExtra("last_clicked_id", -1);
				this.selectedTemplateId = clickedId;
				String path;
				// Local templates resolve through templateNameById to an asset path, others
				// through the database's local folder.
				if(isLocalTemplate){
					path = templateNameById.get(selectedTemplateId);					
				}else{
					path = MKDataHelper.getTemplateLocalDir(getContentResolver(), selectedTemplateId);
				}
				applyTemplate(path, isLocalTemplate);
				lastTemplateId = selectedTemplateId;
				// All tabs are unselected and the strip hidden, since a template has been chosen.
				for(int i=0; i< categoryTabs.length; i++){
					categoryTabs[i].setSelected(false);
				}
				noSelection = true;
				bottomLayout.startAnimation(hideMoreAnim);
				this.selectedTemplateId = -1;
			}
		}
	}

	private String getThumbUrl(GetTemplateItemInfo templateItem, int photoCount) {
		// "#num#" is replaced by the photo count, e.g. 3; a null item gives null.
		return templateItem == null ? null : templateItem.getThumburl().replace("#num#", photoCount + "");
	}
	

	@Override
	public void onResult(int requestId, int reqCode, int retCode, Object data) {
		// Id 0 is ignored; id 200 carries the template list, and every other id only posts the
		// hide-hint task; both hand their work to the UI thread.
		if (requestId != 0) {
			if (requestId == 200) {
				runOnUiThread(new TemplatesResultRunnable(this, reqCode, data));
			} else {
				uiHandler.post(new HideHintRunnable(this));
			}
		}
	}

	@Override
	public void onDownloadStart(GetTemplateItemInfo templateInfo) {
		// Shows the overlay with its cancel button.
		setLoading(true);
	}

	@Override
	public void onDownloadProgress(GetTemplateItemInfo templateInfo, int percentage) {
	}

	@Override
	public void onDownloadSuccess(GetTemplateItemInfo templateInfo) {
		// The downloaded template is applied from the folder recorded in the database, then the
		// open tab's tiles are rebuilt to include it.
		loadingView.setVisibility(View.GONE);
		Toast.makeText(PuzzleActivity.this, R.string.puzzle_template_downloaded_success, Toast.LENGTH_SHORT).show();
		String path = MKDataHelper.getTemplateLocalDir(getContentResolver(), templateInfo.getId());
		applyTemplate(path, false);
		setTemplates(selectedTemplateId);
	}

	@Override
	public void onDownloadFailed(GetTemplateItemInfo templateInfo) {
		Toast.makeText(PuzzleActivity.this, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(final boolean visible) {
		// The scroll bar is hidden only after a hiding animation finishes.
		if (!visible) {
			moreTemplatesScrollBar.setVisibility(View.GONE);
		}
	}
	
	private class TemplateDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for other categories, or arriving when no tab is open, are ignored.
			int category = intent.getIntExtra("template_downloaded_category", -1);
			if(selectedTemplateId == category && selectedTemplateId >= 0 && selectedTemplateId < categoryTabs.length){
				setTemplates(selectedTemplateId);
			}
		}
		
	}

}
