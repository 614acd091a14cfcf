/*
 * Runs PuzzleActivity under Robolectric with native graphics while the replacement server runs for
 * template downloads, starting it in setUp and stopping it in tearDown. setUp creates the template
 * and server folders, reports external storage as mounted with 1000 blocks all free, and writes a
 * red and a blue picture whose paths the tests open as a two-slot collage. Helpers open the screen
 * and wait for one touch view per photo, play a tab's slide animation, send touch events, and
 * compare colours at slot centres, which is how the saved collage and swapped photos are checked.
 */
package com.velbevik.show.mosaic;

import static com.velbevik.show.mosaic.PuzzleSelectActivityTest.photo;
import static com.velbevik.show.mosaic.PuzzleSelectActivityTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.velbevik.show.Common;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareActivity;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.view.SimplePuzzleView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The collage screen: templates (built-in, downloaded, server), photo actions, save and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {
	private MyApplication app;
	private SharedPreferences prefs;
	private String red;
	private String blue;

	@Before
	public void setUp() throws Exception {
		// The server is started before the screen opens, so the server template in a category
		// strip can be listed and downloaded.
		AppServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		new File(Common.TEMPLATE_DIR_PATH).mkdirs();
		new File(Common.SERVER_DIR_PATH).mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks in all, 1000 free and 1000 available are reported for the external storage
		// directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// red and blue are paths of pictures in those colours, made by
		// PuzzleSelectActivityTest.photo.
		red = photo("red.png", Color.RED);
		blue = photo("blue.png", Color.BLUE);
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	/**
	 * The paths go in as selected_item_paths, and the screen counts as open only when it is laid
	 * out with one touch view per path.
	 */
	static PuzzleActivity open(String... paths) throws Exception {
		PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class,
				new Intent().putExtra("selected_item_paths", paths)).setup().get();
		until(() -> laidOut(activity, paths.length));
		return activity;
	}

	/**
	 * The puzzle layout must be visible, the loading view gone and the touch views built, one per
	 * slot.
	 */
	static boolean laidOut(PuzzleActivity activity, int slots) {
		return activity.puzzleLayout.getVisibility() == View.VISIBLE && activity.loadingView.getVisibility() == View.GONE
				&& activity.touchViews != null && activity.touchViews.size() == slots;
	}

	/** Opens a category tab and waits for its template strip, once the bar has slid up (the frames of its
	 *  animation, which the test window does not draw, are played here). */
	static void openTab(PuzzleActivity activity, int id, int items) throws Exception {
		activity.findViewById(id).performClick();
		Animation slide = activity.bottomLayout.getAnimation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		// The first call starts the animation at the current time and the second lands on its end
		// time, so the animation finishes without the window drawing frames.
		slide.getTransformation(now, new Transformation());
		slide.getTransformation(now + slide.getDuration(), new Transformation());
		until(() -> activity.moreTemplatesLayout.getChildCount() == items);
	}

	/**
	 * All events of one gesture share its down time while each takes the current time as its event
	 * time; the event is recycled once dispatched.
	 */
	static void touch(View view, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
		touch(view, down, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
		// Half a second of looper time lets the work posted after the tap run before the caller
		// looks at the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Each channel must be within 39 of the colour: a pixel of 230, 20, 20 is near red, since 25,
	 * 20 and 20 are all under 40.
	 */
	private static boolean near(int pixel, int color) {
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	/**
	 * Maps the slot's centre from the canvas view's size to the bitmap's: with a 500-wide canvas
	 * and a 1000-wide bitmap, sx is 2, so a slot at left 0 and 250 wide is read at x 250.
	 */
	private static int centre(Bitmap bitmap, View slot, View canvas) {
		float sx = bitmap.getWidth() / (float) canvas.getWidth();
		float sy = bitmap.getHeight() / (float) canvas.getHeight();
		return bitmap.getPixel((int) ((slot.getLeft() + slot.getWidth() / 2) * sx), (int) ((slot.getTop() + slot.getHeight() / 2) * sy));
	}

	@Test
	public void theSavedCollageHoldsThePhotosInTheTemplateSlots() throws Exception {
		PuzzleActivity activity = open(red, blue);

		activity.findViewById(R.id.save_share).performClick();
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		// The share screen is started with request code 262 and asked to save the collage itself.
		assertEquals(262, share.requestCode);
		assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
		assertTrue(share.intent.getBooleanExtra("need_auto_save", false));

		// The share screen is built from that same intent, and its auto save writes the collage.
		Robolectric.buildActivity(ShareActivity.class, share.intent).setup();
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Exactly one SHOW_ file in DCIM/Camera must appear; the test then waits until it decodes,
		// as the file may still be being written.
		until(() -> album.list((dir, name) -> name.startsWith("SHOW_")).length == 1);
		File saved = album.listFiles((dir, name) -> name.startsWith("SHOW_"))[0];
		until(() -> BitmapFactory.decodeFile(saved.getPath()) != null);
		Bitmap collage = BitmapFactory.decodeFile(saved.getPath());
		// The red photo must sit at the first slot's centre and the blue one at the second's in
		// the saved picture.
		assertTrue(near(centre(collage, activity.touchViews.get(0), activity.puzzleLayout), Color.RED));
		assertTrue(near(centre(collage, activity.touchViews.get(1), activity.puzzleLayout), Color.BLUE));
	}

	@Test
	public void aCategoryListsItsTemplatesAndTheServerOneIsDownloadedAndApplied() throws Exception {
		PuzzleActivity activity = open(red, blue);
		until(() -> activity.templateInfos != null);
		openTab(activity, R.id.btn_puzzle_simple, 1 + 4); // the server's template, then the four built-in ones

		((View) activity.moreTemplatesLayout.findViewById(1011001).getParent()).performClick();
		until(() -> laidOut(activity, 2));
		// The built-in template is read from assets under this path.
		assertEquals("puzzle/conciseness/1wave1/", prefs.getString("puzzle_template_path", null));
		assertTrue(activity.touchViews.get(0) instanceof SimplePuzzleView);

		activity.lastClickTime = 0;
		activity.moreTemplatesLayout.getChildAt(0).performClick();
		ContentResolver resolver = app.getContentResolver();
		// Picking the server template waits until template 1101 is recorded by MKDataHelper and
		// the screen is laid out again with two slots.
		until(() -> MKDataHelper.hasTemplate(resolver, 1101) && laidOut(activity, 2));
		assertEquals(MKDataHelper.getTemplateLocalDir(resolver, 1101), prefs.getString("puzzle_template_path", null));
		// The saved template path is now the downloaded folder and the assets flag is off.
		assertFalse(prefs.getBoolean("puzzle_template_assets", true));

		activity.findViewById(R.id.btn_more).performClick();
		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TemplateActivity.class.getName(), store.intent.getComponent().getClassName());
		assertEquals(273, store.requestCode);
		// The store is opened with request code 273 and told the number of photos, two here.
		assertEquals(2, store.intent.getIntExtra("template_num", 0));
	}

	@Test
	public void aTapShowsTheGuideOnceThenRotatesOrChangesThePhoto() throws Exception {
		PuzzleActivity activity = open(red, blue);
		View first = activity.touchViews.get(0);
		tap(first);
		activity.findViewById(R.id.puzzle_guide_ok).performClick();
		// After OK the guide is gone from the view tree and its first-in flag is stored as false,
		// so later taps skip it.
		assertNull(activity.findViewById(R.id.puzzle_guide_ok));
		assertFalse(prefs.getBoolean("puzzle_template_first_in", true));

		tap(first);
		assertEquals(View.VISIBLE, activity.popButtonLayout.getVisibility());
		// The pop-up buttons must open to the left of the collage's right edge.
		assertTrue(activity.popButtonLayout.getX() < activity.puzzleLayout.getRight());
		int width = activity.photoBitmaps[0].getWidth();
		int height = activity.photoBitmaps[0].getHeight();
		// Rotating turns the first photo a quarter, so its width and height swap.
		activity.findViewById(R.id.rotatePhoto).performClick();
		assertEquals(height, activity.photoBitmaps[0].getWidth());
		assertEquals(width, activity.photoBitmaps[0].getHeight());

		activity.findViewById(R.id.changePhoto).performClick();
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(265, album.requestCode);
		String green = photo("green.png", Color.GREEN);
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("filename", green));
		assertTrue(near(activity.photoBitmaps[0].getPixel(5, 5), Color.GREEN));
		// The activity's result lists the photos in slot order, with the new green one replacing
		// red in slot 0.
		assertArrayEquals(new String[] {green, blue}, shadowOf(activity).getResultIntent().getStringArrayExtra("filenames"));
	}

	@Test
	public void draggingAPhotoOntoAnotherSwapsThemAndAStrokePansIt() throws Exception {
		PuzzleActivity activity = open(red, blue);
		View first = activity.touchViews.get(0);
		View second = activity.touchViews.get(1);
		int[] target = new int[2];
		// The drop point is the second slot's centre in screen coordinates, taken from
		// getLocationOnScreen.
		second.getLocationOnScreen(target);
		float x = target[0] + second.getWidth() / 2f;
		float y = target[1] + second.getHeight() / 2f;

		long down = SystemClock.uptimeMillis();
		touch(first, down, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a long press picks the photo up
		assertEquals(View.VISIBLE, activity.changeImageView.getVisibility());
		touch(first, down, MotionEvent.ACTION_MOVE, x, y);
		touch(first, down, MotionEvent.ACTION_UP, x, y);
		// After the drop, slot 0 holds the blue photo and slot 1 the red one.
		assertTrue(near(activity.photoBitmaps[0].getPixel(5, 5), Color.BLUE));
		assertTrue(near(activity.photoBitmaps[1].getPixel(5, 5), Color.RED));
		assertEquals(View.GONE, activity.changeImageView.getVisibility());

		float[] before = new float[9];
		// Matrix values 2 and 5 are the x and y translations, which a down-right stroke of 50 by
		// 40 pixels must increase.
		activity.touchViews.get(1).getImageViewMatrix().getValues(before);
		down = SystemClock.uptimeMillis();
		touch(second, down, MotionEvent.ACTION_DOWN, 20, 20);
		touch(second, down, MotionEvent.ACTION_MOVE, 50, 40);
		touch(second, down, MotionEvent.ACTION_MOVE, 70, 60);
		touch(second, down, MotionEvent.ACTION_UP, 70, 60);
		float[] after = new float[9];
		activity.touchViews.get(1).getImageViewMatrix().getValues(after);
		assertTrue(after[2] > before[2] && after[5] > before[5]);
		assertNotNull(activity.touchViews.get(1).getDrawable());

		// two fingers spread apart zoom in
		down = SystemClock.uptimeMillis();
		float cx = second.getWidth() / 2f;
		float cy = second.getHeight() / 2f;
		second.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1, cx, cy, 200));
		// The second finger goes down as pointer index 1, coded into the action's pointer index
		// bits.
		second.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 200));
		// The span grows from 250 to 500 in steps of 50, a spread of 2.5 times the starting 200.
		for (int span = 250; span <= 500; span += 50) {
			second.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 2, cx, cy, span));
		}
		second.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 500));
		float[] zoomed = new float[9];
		activity.touchViews.get(1).getImageViewMatrix().getValues(zoomed);
		// Value 0 is the x scale, which must grow past 1.5 times its value before the pinch.
		assertTrue(zoomed[0] > after[0] * 1.5f);

		// changing the first slot's photo (now the blue one) keeps the red one in the list
		tap(first);
		// This test has not yet dismissed the guide, so the first tap shows it and the second
		// opens the photo buttons.
		activity.findViewById(R.id.puzzle_guide_ok).performClick();
		tap(first);
		activity.findViewById(R.id.changePhoto).performClick();
		String green = photo("green.png", Color.GREEN);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("filename", green));
		// Slot 0 held blue after the swap, so green replaces blue and red stays in the list.
		assertArrayEquals(new String[] {green, red}, shadowOf(activity).getResultIntent().getStringArrayExtra("filenames"));
	}

	/** Fingers span apart across (cx, cy). */
	private static MotionEvent fingers(long downTime, int action, int count, float cx, float cy, float span) {
		// Finger 0 sits half the span left of the centre and finger 1 half the span right: with cx
		// 100 and span 200 they are at 0 and 200, and with a count of 1 only the left finger is
		// set.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = cx + (i == 0 ? -span : span) / 2;
			at[i].y = cy;
		}
		// The event has no meta or button state, a precision of 1 in x and y, and device id, edge
		// flags, source and flags all 0.
		return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
