/*
 * Tests the makeup screen with native graphics mode, so bitmaps hold real pixels that can be
 * compared. setUp draws a face and has the engine find its points, and open hands the photo, face
 * id and points to MakeupActivity. The cases cover a daily look with its tutorial and a lipstick
 * change, fine-tuning key points with OK, cancel and compare, a locked look unlocked by a web
 * link, and the save, share, landscape and college-return results. rendered waits until the
 * activity stops rendering, and entries and clickFeature find controls in the activity's bars.
 * detectedFace and holdCompare are public and static so they can be called from outside this
 * class.
 */
package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.widget.MakeupSelectBar;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupActivityTest {
	private MyApplication app;
	private Bitmap face;
	/**
	 * Filled by detectedFace in setUp; open passes a copy, so anything the activity changes leaves
	 * this array as the baseline that later checks compare against.
	 */
	private int[] points = new int[190];

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Each test starts from a freshly drawn face whose oval begins at y 80.
		face = MakeupActivityTest.detectedFace(app, 80, points);
	}

	/** A drawn face (a skin oval from top down, on blue) found by the engine as DetectActivity finds it; its points go to points. */
	public static Bitmap detectedFace(MyApplication app, int top, int[] points) {
		Engine engine = Engine.getInstance();
		engine.init(app, null);
		// A 300x400 canvas; with top 80 the oval spans x 70 to 230 and y 80 to 320, so pixel (150,
		// 300) lies on the face and (2, 2) on the blue background.
		Bitmap face = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(face);
		canvas.drawColor(Color.rgb(40, 90, 200));
		Paint skin = new Paint();
		skin.setColor(Color.rgb(230, 190, 160));
		canvas.drawOval(new RectF(70, top, 230, top + 240), skin);
		// A one-element array that the mask call fills; its count is then handed to processFrame,
		// which writes the face points into points.
		int[] count = new int[1];
		engine.applyFeatureMask(face, count, new int[20], new int[80], null);
		engine.processFrame(count[0], 0, null, new int[1], points, false);
		return face;
	}

	/** A finger held on the compare button selects it (the photo shows unchanged) until it lifts. */
	public static void holdCompare(android.app.Activity activity) {
		View contrast = activity.findViewById(R.id.btn_contrast);
		int[] at = new int[2];
		contrast.getLocationOnScreen(at);
		// The centre of the compare button in screen coordinates.
		float x = at[0] + contrast.getWidth() / 2f, y = at[1] + contrast.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The down and up events, 50 ms apart at the same spot, go straight to the activity's
		// onTouchEvent.
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(contrast.isSelected());
		activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(contrast.isSelected());
	}

	/** The makeup screen as DetectActivity hands it over: the photo in the temp cache, face and points. */
	private MakeupActivity open(Intent intent) {
		// A mutable copy goes to the temp cache, so the activity's edits never touch the test's
		// face.
		app.setTempCache(face.copy(Bitmap.Config.ARGB_8888, true));
		intent.setClass(app, MakeupActivity.class).putExtra("faceid", 0).putExtra("points", points.clone());
		MakeupActivity activity = Robolectric.buildActivity(MakeupActivity.class, intent).setup().get();
		// One second of idling lets the work posted during setup run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/** The entries of the select bar the last bottom-bar click opened. */
	private static ViewGroup entries(MakeupActivity activity) {
		// Searches the workspace for the MakeupSelectBar and returns the first child of its scroll
		// view, the row that holds the entries; it throws when no bar is open.
		for (int i = 0; i < activity.workspaceLayout.getChildCount(); i++) {
			View child = activity.workspaceLayout.getChildAt(i);
			if (child instanceof MakeupSelectBar) {
				return (ViewGroup) ((ViewGroup) child.findViewById(R.id.scroll_view)).getChildAt(0);
			}
		}
		throw new AssertionError("no select bar");
	}

	private static void clickFeature(MakeupActivity activity, String key) {
		// The bottom bar's first child is the row of features, and each entry's tag is a
		// FeatureItem whose name is matched against key; it throws when no entry matches.
		ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.makeup_bottom_bar)).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (key.equals(((FeatureStore.FeatureItem) row.getChildAt(i).getTag()).name)) {
				row.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no " + key);
	}

	private static void rendered(MakeupActivity activity) throws Exception {
		// Polls with the main looper idling until isRendering turns false.
		until(() -> !activity.isRendering);
	}

	@Test
	public void aDailyLookWithItsTutorialAndALipstickChangeTheFace() throws Exception {
		// The MakeUpInfo is attached to the first style of the engine's group, so the first entry
		// in the looks bar carries this description, share URL and name.
		MakeUpInfo daily = new MakeUpInfo();
		daily.setName("Morning light");
		daily.setDescription("Soft and fresh");
		daily.setShareurl("http://127.0.0.1:1/look-1.htm");
		Engine.getInstance().getStyleMgr().getStyleGroup().getStyle(0).setMakeup(daily);
		MakeupActivity activity = open(new Intent());
		activity.findViewById(R.id.btn_makeup_flash).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the looks bar has slid in
		entries(activity).getChildAt(0).performClick();
		rendered(activity);
		assertEquals("Soft and fresh", activity.introduction.titleView.getText().toString());
		// The goto view starts the tutorial, passing the look's share URL as "url" and its name as
		// "title".
		activity.introduction.gotoView.performClick();
		Intent tutorial = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1:1/look-1.htm", tutorial.getStringExtra("url"));
		assertEquals("Morning light", tutorial.getStringExtra("title"));
		assertFalse(activity.processedBitmap.sameAs(activity.originalBitmap));
		// the face box changed, the background corner did not
		assertEquals(activity.originalBitmap.getPixel(2, 2), activity.processedBitmap.getPixel(2, 2));
		assertNotEquals(activity.originalBitmap.getPixel(150, 300), activity.processedBitmap.getPixel(150, 300));

		// A snapshot of the look, so the lipstick change can be compared against it.
		Bitmap look = activity.processedBitmap.copy(Bitmap.Config.ARGB_8888, false);
		clickFeature(activity, "Lipstick");
		// Picks the second lipstick entry.
		entries(activity).getChildAt(1).performClick();
		rendered(activity);
		assertFalse(activity.processedBitmap.sameAs(look));
		assertTrue(activity.currentStyle.getFeature("Lipstick").getEnable());
	}

	/** Key points opened, the left mouth corner dragged 15 down, then the key-point bar's button tapped. */
	private static void dragMouthCorner(MakeupActivity activity, int button) throws Exception {
		activity.findViewById(R.id.btn_key_point).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFineTuning);
		// Moves key point 12 down by 15, sets it on the face view and reports it through
		// onPointsUpdated, as a finger drag would.
		Point[] moved = activity.faceView.getDetectPoint();
		moved[12].offset(0, 15);
		activity.faceView.setDecetePoint(moved); // where the finger left it
		activity.onPointsUpdated(moved);
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.isFineTuning);
		rendered(activity);
	}

	@Test
	public void keyPointsOkKeepsCancelRestoresAndCompare() throws Exception {
		MakeupActivity activity = open(new Intent());
		activity.findViewById(R.id.btn_makeup_flash).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the looks bar has slid in
		// keyPoints holds x,y pairs, so the y of a key point sits at twice its index plus one; for
		// example, index 5 gives 11.
		int y = MakeupActivity.KEY_POINT_INDICES[12] * 2 + 1;
		dragMouthCorner(activity, R.id.keypoint_bar_ok);
		// OK keeps the drag, so the y is 15 below the detected value.
		assertEquals(points[y] + 15, activity.keyPoints[y]);
		dragMouthCorner(activity, R.id.keypoint_bar_cancel);
		// The second drag was cancelled, so only the first drag's 15 remains.
		assertEquals(points[y] + 15, activity.keyPoints[y]);

		activity.findViewById(R.id.btn_makeup_flash).performClick(); // the looks bar closed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		holdCompare(activity);
	}

	@Test
	public void aLockedLookOpensItsPageWhoseLinkUnlocksIt() throws Exception {
		MakeupActivity activity = open(new Intent());
		Style look = Engine.getInstance().getStyleMgr().getStyleGroup().getStyle(0);
		// Locks the first style and gives it an unlock page URL.
		look.setmIsLock(true);
		look.setUrl("http://127.0.0.1:1/unlock");
		activity.findViewById(R.id.btn_makeup_flash).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the looks bar has slid in
		// Picking the locked look opens its unlock page in the web view.
		entries(activity).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View page = activity.findViewById(R.id.unlock_makeuptemplate_layout);
		assertEquals(View.VISIBLE, page.getVisibility());
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals("http://127.0.0.1:1/unlock", web.getLastLoadedUrl());

		// The web client handles the unlock link by returning true, which unlocks the look and
		// hides the page.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView,
				"showapp://makeup.example/unlock/?id=7"));
		assertFalse(look.isLocked());
		assertEquals(View.GONE, page.getVisibility());

		// a link that carries more parameters than the id unlocks too
		look.setmIsLock(true);
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView,
				"showapp://makeup.example/unlock/?id=7&from=web"));
		assertFalse(look.isLocked());
	}

	@Test
	public void saveShareLandscapeAndCollegeReturn() throws Exception {
		// Storage is made to read as mounted, with 1 << 20 blocks of which 1 << 19 are free and
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		File out = new File(app.getCacheDir(), "out.jpg");
		// Third-party mode, with an output path in the app's cache folder.
		MakeupActivity thirdParty = open(new Intent().putExtra("mk_is_third_party", true)
				.putExtra("mk_path_output", out.getPath()));
		thirdParty.findViewById(R.id.save_share).performClick();
		// Saving in this mode finishes with RESULT_OK, and the result's data path names a file
		// that is not empty.
		until(thirdParty::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(thirdParty).getResultCode());
		assertTrue(new File(shadowOf(thirdParty).getResultIntent().getData().getPath()).length() > 0);

		// In normal mode, save opens ShareActivity and asks it to save automatically.
		MakeupActivity makeup = open(new Intent());
		makeup.findViewById(R.id.save_share).performClick();
		Intent share = shadowOf(makeup).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getBooleanExtra("need_auto_save", false));

		makeup.lastTapTime = 0;
		makeup.findViewById(R.id.go_to_landscape).performClick();
		assertEquals(537, shadowOf(makeup).getResultCode());
		assertEquals(3, shadowOf(makeup).getResultIntent().getIntExtra("action_type", 0));

		// Opened from add-makeup, finish returns 521 with the path of an icon file that exists.
		MakeupActivity college = open(new Intent().putExtra("extra_is_from_addmakeup", true));
		college.findViewById(R.id.finish).performClick();
		assertEquals(521, shadowOf(college).getResultCode());
		assertTrue(new File(shadowOf(college).getResultIntent().getStringExtra("extra_college_icon_path")).exists());
	}
}
