/*
 * Drives PuzzleSelectActivity under Robolectric against MediaStoreProvider, registered for the
 * "media" authority, using solid-colour PNGs that photo() writes to external storage. The tests
 * list the albums, open one into a photo grid, fill and trim the tray, and start the puzzle or
 * hand photos back. They check the selection limits and the article-writing mode. Album and grid
 * views fill in only after the main looper has run, so the tests wait with until() instead of
 * asserting at once. photo() and until() are static, and the template store tests import them.
 */
package com.velbevik.show.mosaic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.shadows.MediaStoreProvider;
import com.velbevik.show.view.GridViewSpecial;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choosing the puzzle's photos: albums, photo grid, the tray, the start rules. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectActivityTest {

	@Before
	public void setUp() {
		// Runs before each test, so every test reaches the provider through the "media" authority.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** A solid-colour photo under external storage. */
	static String photo(String name, int color) throws Exception {
		// Every photo goes into DCIM/Camera, so all the photos one test writes share one folder.
		// That is why three photos still make a single album cell.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
		file.getParentFile().mkdirs();
		// A 120x160 ARGB bitmap filled with one colour. It is compressed as PNG, which is lossless
		// and ignores the quality value.
		Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The absolute path is what the selection compares with and what the puzzle intents carry.
		return file.getPath();
	}

	/** Runs the main looper (and its clock) until the condition holds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 150 rounds. Each round sleeps 20 ms of real time so other threads
		// can move on, then advances the paused main looper's clock by 100 ms. The wait therefore
		// ends near 3 s real time, or 15 s of looper time.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Checks once more after the loop, so a wait that runs out fails here instead of returning
		// quietly.
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void picksPhotosFromAnAlbumRemovesOneGoesBackAndStarts() throws Exception {
		photo("a.png", Color.RED);
		photo("b.png", Color.GREEN);
		photo("c.png", Color.BLUE);
		// setup() takes the activity through create, start and resume, so the album fragment is
		// already attached.
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class).setup().get();
		PuzzleAlbumFragment albums = (PuzzleAlbumFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.puzzle_main_layout);
		// One cell is expected, since all three photos sit in the same folder.
		until(() -> albums.gridView.getChildCount() == 1);
		albums.gridView.getChildAt(0).performClick();
		until(() -> activity.findViewById(R.id.grid) != null);
		GridViewSpecial grid = activity.findViewById(R.id.grid);
		assertEquals(3, grid.getAdapter().getCount());

		for (int i = 0; i < 3; i++) {
			// A null view is enough for performItemClick: positions 0, 1 and 2 each add one photo
			// to the tray.
			grid.performItemClick(null, i, i);
		}
		ViewGroup tray = activity.findViewById(R.id.puzzle_select_container);
		assertEquals(3, tray.getChildCount());
		// Removing the first tray entry drops the selection from 3 to 2. The tip string is then
		// formatted with that count.
		tray.getChildAt(0).findViewById(R.id.puzzle_select_remove).performClick();
		assertEquals(2, activity.mSelectedItems.size());
		assertEquals(activity.getString(R.string.already_selected_tip, 2),
				((TextView) activity.findViewById(R.id.already_selected_tip)).getText().toString());

		// Back leaves the photo grid for the album list. The grid view is gone once the fragment
		// has been replaced.
		activity.onBackPressed();
		until(() -> activity.findViewById(R.id.grid) == null);
		activity.findViewById(R.id.start_puzzle).performClick();
		// With two photos the start goes ahead. It starts PuzzleActivity for a result and passes
		// the selected paths in tray order.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
		assertArrayEquals(new String[] {activity.mSelectedItems.get(0).getPath(), activity.mSelectedItems.get(1).getPath()},
				started.getStringArrayExtra("selected_item_paths"));

		// the puzzle hands back its photos (one changed): they replace the tray
		String[] back = {photo("d.png", Color.BLACK), activity.mSelectedItems.get(1).getPath()};
		// On RESULT_OK the returned "filenames" replace the selection. The first entry becomes
		// d.png and the tray still holds two entries.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("filenames", back));
		assertEquals(back[0], activity.mSelectedItems.get(0).getPath());
		assertEquals(2, tray.getChildCount());
	}

	@Test
	public void theAlbumsAreBackWhenTheScreenComesBack() throws Exception {
		photo("a.png", Color.RED);
		ActivityController<PuzzleSelectActivity> controller = Robolectric.buildActivity(PuzzleSelectActivity.class).setup();
		PuzzleAlbumFragment albums = (PuzzleAlbumFragment) controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.puzzle_main_layout);
		until(() -> albums.gridView.getChildCount() == 1);
		controller.pause().resume();
		until(() -> albums.albums.size() == 1 && albums.gridView.getChildCount() == 1);
	}

	@Test
	public void tooFewPhotosDoNotStartAndASeventhIsRefused() throws Exception {
		String path = photo("a.png", Color.RED);
		// The "path_for_puzzle" extra preloads this single photo. One photo is too few, so start
		// only shows select_tip.
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class,
				new Intent().putExtra("path_for_puzzle", path)).setup().get();
		activity.findViewById(R.id.start_puzzle).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.select_tip), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// The same path is accepted more than once. The preloaded photo plus five calls makes six,
		// and the sixth call, which would make seven, is refused with exactly one toast.
		for (int i = 0; i < 6; i++) {
			activity.onPhotoSelected(0, path);
		}
		assertEquals(6, activity.mSelectedItems.size());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void articleWritingTakesThreeAndGetsThemBack() throws Exception {
		String[] paths = {photo("a.png", Color.RED), photo("b.png", Color.GREEN), photo("c.png", Color.BLUE)};
		// In article-writing mode the three "filenames" come preselected. Picking a fourth photo
		// only raises the only_three_pictures toast.
		PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class, new Intent()
				.putExtra("extra_is_from_writeacticle", true).putExtra("filenames", paths)).setup().get();
		activity.onPhotoSelected(0, paths[0]);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.only_three_pictures),
				ShadowToast.getTextOfLatestToast());

		// Start does not open the puzzle here. It finishes with RESULT_OK and returns the same
		// three paths under "selected_item_paths".
		activity.findViewById(R.id.start_puzzle).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertArrayEquals(paths, shadowOf(activity).getResultIntent().getStringArrayExtra("selected_item_paths"));
	}
}
