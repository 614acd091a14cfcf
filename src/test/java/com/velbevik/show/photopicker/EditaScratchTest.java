package com.velbevik.show.photopicker;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;

import com.velbevik.show.shadows.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditaScratchTest {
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

	@Test
	public void t1() throws Exception {
		System.out.println("EXT1 " + Environment.getExternalStorageDirectory());
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Application app = RuntimeEnvironment.getApplication();
		photo("DCIM/Camera", "a.jpg");
		photo("DCIM/Camera", "b.jpg");
		photo("Pictures/Trip", "c.jpg");
		String uri = MediaStore.Images.Media.insertImage(app.getContentResolver(), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "saved", null);
		System.out.println("URI " + uri);
		ImageManager.initialize();
		IImageList all = ImageManager.makeImageList(app.getContentResolver(), ImageManager.DataLocation.EXTERNAL, 1, 2, null);
		HashMap<String, String> b = all.getBucketIds();
		System.out.println("BUCKETS " + b + " count=" + all.getCount());
		IImageList cam = ImageManager.makeImageList(app.getContentResolver(), ImageManager.DataLocation.EXTERNAL, 1, 2, ImageManager.CAMERA_IMAGE_BUCKET_ID);
		assertEquals(2, cam.getCount());
		IImage img = cam.getImageAt(0);
		System.out.println("IMG " + img.getDataPath() + " " + img.getTitle() + " " + img.getMimeType() + " " + img.miniThumbBitmap());
		final int[] got = {-1};
		FolderImageLoader loader = new FolderImageLoader(app.getContentResolver());
		loader.loadFolderThumbnail(cam, (bitmap, count) -> got[0] = count, 0);
		Thread.sleep(500);
		assertEquals(2, got[0]);
		loader.stop();
		assertEquals(4, all.getCount());
	}

	@Test
	public void t2() {
		System.out.println("EXT2 " + Environment.getExternalStorageDirectory());
	}
}
