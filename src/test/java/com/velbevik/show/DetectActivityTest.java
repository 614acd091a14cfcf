package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.server.data.PromotionMakeupInfo;
import com.velbevik.show.server.data.PromotionMakeupTemplateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectActivityTest {
	private MyApplication app;
	private LoopbackServer server;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer().start();
		// the face server answers nothing useful, so detection goes on with the local engine
		System.setProperty("show.detect", "http://127.0.0.1:1/corekey/?");
		app = (MyApplication) RuntimeEnvironment.getApplication();
		Engine.getInstance().init(app, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A photo file: a skin-coloured oval on blue when face is set, else one flat colour. */
	public static String photo(int w, int h, boolean face) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.rgb(40, 90, 200));
		if (face) {
			Paint skin = new Paint();
			skin.setColor(Color.rgb(230, 190, 160));
			canvas.drawOval(new RectF(w / 4f, h / 5f, w * 3 / 4f, h * 4 / 5f), skin);
		}
		File file = File.createTempFile("photo", ".jpg", app().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	private static DetectActivity detect(String path) throws Exception {
		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class,
				new Intent().putExtra("filename", path)).setup().get();
		until(() -> activity.currentBitmap != null || activity.isFinishing());
		return activity;
	}

	private static Intent next(DetectActivity activity) throws Exception {
		until(() -> activity.currentBitmap != null || activity.isFinishing()); // the photo loads on its own thread
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aFoundFaceGoesToTheEditorOfTheActionType() throws Exception {
		app.setActionType(3);
		DetectActivity activity = detect(photo(300, 400, true));
		int width = activity.currentBitmap.getWidth();
		Intent makeup = next(activity);
		assertEquals(MakeupActivity.class.getName(), makeup.getComponent().getClassName());
		int[] points = makeup.getIntArrayExtra("points");
		assertEquals(190, points.length);
		assertEquals(width / 2, points[18], width / 20); // the chin sits under the oval's centre
		assertNotNull(app.getTempCache());

		app.setActionType(2);
		DetectActivity fromAlbum = Robolectric.buildActivity(DetectActivity.class, new Intent()
				.putExtra("filename", photo(300, 400, true)).putExtra("beauty_actions", true)).setup().get();
		Intent beauty = next(fromAlbum);
		assertEquals(BeautyActivity.class.getName(), beauty.getComponent().getClassName());
		assertTrue(beauty.getBooleanExtra("beauty_actions", false));
	}

	@Test
	public void anotherAppsPhotoGoesToBeautyHairToHairAndTheTryHairModelToTheCollege() throws Exception {
		DetectActivity outside = Robolectric.buildActivity(DetectActivity.class, new Intent()
				.putExtra("mk_is_third_party", true).putExtra("mk_path_input", photo(300, 400, true))
				.putExtra("mk_path_output", "/sdcard/out.jpg")).setup().get();
		Intent beauty = next(outside);
		assertEquals(BeautyActivity.class.getName(), beauty.getComponent().getClassName());
		assertEquals("/sdcard/out.jpg", beauty.getStringExtra("mk_path_output"));

		app.setActionType(8);
		assertEquals(HairActivity.class.getName(), next(detect(photo(300, 400, true))).getComponent().getClassName());

		app.setActionType(7);
		DetectActivity model = Robolectric.buildActivity(DetectActivity.class, new Intent().putExtra("makeupforxiaoka", true)
				.putExtra("extra_is_from_tryhair", true).putExtra("extra_hair_template_id", 601)).setup().get();
		Intent tryHair = next(model);
		assertEquals("com.velbevik.show.college.CollegeTryHairActivity", tryHair.getComponent().getClassName());
		assertEquals(601, tryHair.getIntExtra("extra_hair_template_id", 0));
	}

	@Test
	public void noFaceLetsTheUserPlaceEyesAndMouth() throws Exception {
		app.setActionType(3);
		DetectActivity activity = detect(photo(300, 400, false));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.submit_bar).getVisibility());

		activity.findViewById(R.id.submit_bar_ok).performClick();
		Intent makeup = shadowOf(activity).getNextStartedActivity();
		assertEquals(MakeupActivity.class.getName(), makeup.getComponent().getClassName());
		int[] points = makeup.getIntArrayExtra("points");
		// left eye corner (point 39) left of the right eye's (51), both above the mouth corner (75)
		assertTrue(points[39 * 2] < points[51 * 2]);
		assertTrue(points[39 * 2 + 1] < points[75 * 2 + 1]);
	}

	@Test
	public void aSmallFacelessPhotoFailsAndABadOneCloses() throws Exception {
		// a bitmap handed over in the temp cache is detected as it is (a file is scaled to the screen)
		Bitmap small = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		small.eraseColor(Color.GRAY);
		app.setTempCache(small);
		DetectActivity tooSmall = Robolectric.buildActivity(DetectActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tooSmall.isFinishing());

		File notAPhoto = File.createTempFile("bad", ".jpg", app.getCacheDir());
		DetectActivity bad = detect(notAPhoto.getPath());
		assertTrue(bad.isFinishing());
		assertEquals(app.getString(R.string.face_detect_open_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePromotionAppliesItsDownloadedLook() throws Exception {
		server.answers.put("look", "[Lipstick]\r\nEnable=1\r\nTemplate=lip_a.ini\r\nColor=#c0392b\r\nnIntensity=80\r\n");
		PromotionMakeupTemplateInfo template = new PromotionMakeupTemplateInfo();
		template.setType(0);
		template.setMakeupurl(System.getProperty("show.server") + "look");
		PromotionMakeupInfo promotion = new PromotionMakeupInfo();
		promotion.setList(Collections.singletonList(template));
		app.setPromotionMakeupInfo(promotion);
		app.setActionType(10);

		String path = photo(300, 400, true);
		DetectActivity activity = detect(path);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return activity.isFinishing();
		});
		assertEquals(546, shadowOf(activity).getResultCode());
		Bitmap result = app.getTempCache();
		Bitmap input = android.graphics.BitmapFactory.decodeFile(path);
		assertFalse(result.sameAs(input));
	}
}
