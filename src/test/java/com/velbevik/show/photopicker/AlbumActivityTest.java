/*
 * Tests the photo picker. AlbumActivity lists image folders from MediaStoreProvider and opens
 * PhotoActivity for one bucket. PhotoActivity forwards a picked photo according to the
 * application's action type, or returns it to the puzzle. photo() writes JPEGs under external
 * storage, and the provider is registered before each test. Native graphics mode lets bitmaps be
 * encoded and decoded, which the thumbnail check needs. Folder loading is polled with until() on
 * gridReady and the folder count.
 */
package com.velbevik.show.photopicker;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.Config;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.LandscapeActivity;
import com.velbevik.show.MakeupActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.shadows.MediaStoreProvider;
import com.velbevik.show.view.GridViewSpecial;
import com.velbevik.show.view.ListViewCustom;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {
	/**
	 * Cast to MyApplication so the tests can set the action type that PhotoActivity reads.
	 */
	private MyApplication app;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * A 60x80 JPEG at quality 90. The directory argument decides which album folder it lands in.
	 */
	static File photo(String dir, String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 150, 120));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Matches by windowTitle and returns null when no folder has that title.
	 */
	private static AlbumFolderInfo folder(AlbumActivity album, String title) {
		for (AlbumFolderInfo folder : album.folders) {
			if (title.equals(folder.windowTitle)) {
				return folder;
			}
		}
		return null;
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void albumListsTheFoldersAndOpensOne() throws Exception {
		photo("DCIM/Camera", "a.jpg");
		photo("DCIM/Camera", "b.jpg");
		File trip = photo("Pictures/Trip", "c.jpg");
		// a photo saved through the media provider shows up as well
		Bitmap saved = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// Camera holds two photos and Trip one, so the third folder, Pictures, can only come from
		// this inserted image.
		assertNotNull(MediaStore.Images.Media.insertImage(app.getContentResolver(), saved, "saved", null));

		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		until(() -> album.gridReady && album.folders.size() == 3);
		// The camera folder's title is the camera_images string, not the folder's directory name.
		AlbumFolderInfo camera = folder(album, app.getString(R.string.camera_images));
		AlbumFolderInfo tripFolder = folder(album, "Trip");
		assertNotNull(folder(album, "Pictures"));
		// Waits for the Camera folder's getSelectedIndex to reach 2 and the Trip folder's to reach
		// 1.
		until(() -> camera.getSelectedIndex() == 2 && tripFolder.getSelectedIndex() == 1);

		View cell = null;
		for (int i = 0; i < album.gridView.getChildCount(); i++) {
			View child = album.gridView.getChildAt(i);
			// the albums stand one under another, each on screen
			assertTrue(child.getRight() <= album.gridView.getWidth() && child.getBottom() <= album.gridView.getHeight());
			// The cell whose list position equals Trip's index in folders is the Trip album.
			if (album.folders.indexOf(tripFolder) == ((ListViewCustom.LayoutParams) child.getLayoutParams()).position) {
				cell = child;
			}
		}
		cell.performClick();
		Intent next = shadowOf(album).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), target(next));
		// The bucket id is derived from the photo's parent folder path, the same way the test
		// builds it.
		assertEquals(ImageManager.getBucketId(trip.getParent()), next.getStringExtra("bucketId"));
	}

	@Test
	public void theAlbumsAreBackWhenThePickerComesBack() throws Exception {
		photo("DCIM/Camera", "a.jpg");
		ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
		AlbumActivity album = controller.get();
		until(() -> album.gridReady && album.folders.size() == 1);
		controller.pause().resume();
		until(() -> album.gridReady && album.folders.size() == 1);
	}

	@Test
	public void aPickedPhotoGoesOnByActionTypeOrBackToThePuzzle() throws Exception {
		File photo = photo("Pictures/Trip", "c.jpg");
		// Opens PhotoActivity on the Trip bucket directly, with mediaTypes set to 1.
		Intent intent = new Intent(app, PhotoActivity.class).putExtra("bucketId",
				ImageManager.getBucketId(photo.getParent())).putExtra("mediaTypes", 1);

		// Action type 3 sends the picked photo to DetectActivity as "filename". Type 9 below sends
		// it to LandscapeActivity.
		app.setActionType(3);
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		GridViewSpecial grid = photos.findViewById(R.id.grid);
		assertEquals(1, grid.getAdapter().getCount());
		until(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null); // its thumbnail shows
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(photos).getNextStartedActivity();
		assertEquals(DetectActivity.class.getName(), target(next));
		assertEquals(photo.getPath(), next.getStringExtra("filename"));

		app.setActionType(9);
		grid.performItemClick(null, 0, 0);
		assertEquals(LandscapeActivity.class.getName(), target(shadowOf(photos).getNextStartedActivity()));

		PhotoActivity puzzle = Robolectric.buildActivity(PhotoActivity.class,
				new Intent(intent).putExtra("is_from_puzzle", true)).setup().get();
		((GridViewSpecial) puzzle.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(puzzle).getResultCode());
		assertEquals(photo.getPath(), shadowOf(puzzle).getResultIntent().getStringExtra("filename"));
	}

	@Test
	public void cameraButtonAndDirectModeStartTheirScreens() {
		// With first-camera set to false, the camera button starts ArcCamera and passes the
		// current action type, 3.
		Config.getInstance().setFirstCamera(false);
		app.setActionType(3);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		album.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(album).getNextStartedActivity();
		assertEquals(ArcCamera.class.getName(), target(camera));
		assertEquals(3, camera.getIntExtra("action_type", 0));

		// In direct mode with a 190-element "points" array the picker goes straight to
		// MakeupActivity. With the points removed it goes to DetectActivity.
		Intent direct = new Intent().putExtra("is_direct", true).putExtra("result_code", 516)
				.putExtra("faceid", 0).putExtra("points", new int[190]);
		album = Robolectric.buildActivity(AlbumActivity.class, direct).setup().get();
		assertEquals(MakeupActivity.class.getName(), target(shadowOf(album).getNextStartedActivity()));

		direct.removeExtra("points");
		album = Robolectric.buildActivity(AlbumActivity.class, direct).setup().get();
		assertEquals(DetectActivity.class.getName(), target(shadowOf(album).getNextStartedActivity()));
	}
}
