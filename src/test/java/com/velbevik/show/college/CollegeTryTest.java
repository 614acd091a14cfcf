/*
 * Drives the college try, confirm, preview and crop screens under Robolectric with native
 * graphics, against the replacement server the base class starts. Each test builds an activity
 * from an intent, waits with until for loading or rendering to settle, taps views, and then checks
 * the intents it started, their request codes, the result it set, or the MakeupScore request the
 * server logged since the test began. Files a screen is handed by path are first copied from the
 * server's files/ folder into the app cache by fetch. JUnit runs the base class's @Before first,
 * so the user it clears is then signed in again here as u3.
 */
package com.velbevik.show.college;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.MakeupActivityTest;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.theards.HairTemplateDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Trying a floor's makeup or hair template on one's own face (the photo and its points as
 * DetectActivity hands them on), and the confirm screen of a makeup picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollegeTryTest extends CollegeServerTest {
	/**
	 * The running application, cast so the tests can put the face photo into its temp cache and
	 * write fetched files under its cache dir.
	 */
	MyApplication app;

	@Before
	public void setUpTheEngineAndSignIn() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		Engine.getInstance().init(app, null);
		// The base class has just cleared the saved user, so each test starts signed in as u3 with
		// the nickname nick-u3.
		login("u3");
	}

	/** A face photo in the temp cache and its 95 outline points, as DetectActivity leaves them. */
	Intent detectedFace() {
		// 190 ints hold the 95 outline points of the javadoc as x and y pairs; the helper fills
		// this array in place.
		int[] points = new int[190];
		app.setTempCache(MakeupActivityTest.detectedFace(app, 80, points));
		// Face id 0 and the points travel as extras, and college_cid c1 names the topic the tried
		// look belongs to.
		return new Intent().putExtra("faceid", 0).putExtra("points", points).putExtra("college_cid", "c1");
	}

	/**
	 * Copies the server's file of that name into the cache dir under the same name, replacing any
	 * earlier copy; both streams close even when the copy fails, and an IOException fails the
	 * test.
	 */
	File fetch(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		try (InputStream in = new URL(server.base + "files/" + name).openStream();
				FileOutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
		return file;
	}

	@Test
	public void aFloorsHairLookDownloadsItsTemplateThenOpensTheCamera() throws Exception {
		// a copy of c1 whose second floor holds a hair look (template 9101, colour 1) instead of a makeup
		com.google.gson.JsonObject t = copyOfTopic(0, "q3");
		// Section 1 of the copied topic and item 1 of its list; the test later waits for more than
		// one section and taps list row 1.
		com.google.gson.JsonObject look = t.getAsJsonArray("sections").get(1).getAsJsonObject().getAsJsonArray("list").get(1).getAsJsonObject();
		look.addProperty("type", "hair");
		look.addProperty("mid", "h1");
		// The file name carries the template id 9101 and colour 1 that the camera intent must
		// carry at the end.
		look.addProperty("makeupurl", server.base + "files/hairlook-9101-1.txt");
		com.google.gson.JsonObject hair = server.data.getAsJsonArray("hairtemplates").get(0).getAsJsonObject()
				.getAsJsonArray("items").get(0).getAsJsonObject().deepCopy();
		// The hair item's md5 is set to the md5 of the zip exactly as the server serves it, so the
		// download the try button starts matches it.
		hair.addProperty("packagemd5", com.velbevik.show.utils.MD5Utils.md5OfFile(fetch("hair-9101.zip")));
		look.add("hair", hair);
		// The store outlives this test, so the finally block takes the q3 copy back out whether
		// the steps pass or fail.
		try {
			final CollegeArticleSectionActivity a = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
					new Intent().putExtra("college_cid", "q3").putExtra("extra_college_ctype", 101)).setup().get();
			// Row 1 only exists once a second section has loaded, so the test waits for that
			// before building the row.
			until(() -> a.sectionCourse != null && a.sectionCourse.getSections().size() > 1);
			final View tryButton = row(list(a, R.id.article_section_list), 1)
					.findViewById(R.id.section_content_layout).findViewById(R.id.try_makeup);
			until(tryButton::isClickable); // the look's file is in
			tryButton.performClick();
			// Both the loading layout going away and the add-makeup layout being shown are needed
			// before the photo button can be tapped.
			until(() -> a.hairTemplateLoadingLayout.getVisibility() == View.GONE && a.findViewById(R.id.add_makeup_layout).isShown());
			assertEquals(a.getString(R.string.puzzle_template_downloaded_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			a.findViewById(R.id.add_makeup_takephoto).performClick();
			// next idles the main looper first, so the camera intent posted by the click has been
			// started by the time it is read.
			ShadowActivity.IntentForResult camera = next(a);
			assertTrue(camera.intent.getBooleanExtra("extra_is_from_tryhair", false));
			assertEquals(9101, camera.intent.getIntExtra("extra_hair_template_id", -1));
			assertEquals(1, camera.intent.getIntExtra("extra_hair_template_color_index", -1));
		} finally {
			server.data.getAsJsonArray("topics").remove(t);
		}
	}

	@Test
	public void tryTheFloorsMakeupRateShareAndReply() throws Exception {
		// c1's second floor holds the look "d1" (look-1.txt), downloaded as the floor's try button does
		final CollegeTryActivity a = Robolectric.buildActivity(CollegeTryActivity.class, detectedFace()
				.putExtra("extra_trymakeup_filename", fetch("look-1.txt").getPath()).putExtra("extra_college_mid", "d1"))
				.setup().get();
		// The screen is ready only when a style is chosen, no render is running and the rendered
		// bitmap differs from the original photo.
		until(() -> a.currentBitmap != null && !a.rendering && a.currentStyle != null
				&& !a.currentBitmap.sameAs(a.originalBitmap)); // the look is on the face

		// compare: holding the button shows the photo without the look
		MakeupActivityTest.holdCompare(a);
		// key points: the bar opens for fine-tuning; OK renders the look again and closes it
		a.findViewById(R.id.btn_key_point).performClick();
		// Two seconds of looper time let the delayed steps after the click run before the bar's
		// visibility is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.key_point_bar).getVisibility());
		a.findViewById(R.id.keypoint_bar_ok).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		until(() -> !a.rendering && a.findViewById(R.id.key_point_bar).getVisibility() != android.view.View.VISIBLE);

		a.findViewById(R.id.action_makeup_level_layout).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.ratingPopup.isShowing());
		a.ratingPopup.getContentView().findViewById(R.id.confirm).performClick();
		// request returns the last MakeupScore logged since this test began, so the check sees
		// this rating and its mid d1, which came in as extra_college_mid.
		until(() -> request("MakeupScore") != null && request("MakeupScore").contains("\"mid\":\"d1\""));

		a.findViewById(R.id.action_reply_layout).performClick(); // saves the picture, then the editor
		// The editor is started only after the picture is saved, so the test waits for tryPath
		// before reading the next started activity.
		until(() -> a.tryPath != null);
		ShadowActivity.IntentForResult reply = next(a);
		assertEquals(CollegeWriteArticleActivity.class.getName(), target(reply));
		assertEquals(2326, reply.requestCode);
		assertEquals(a.tryPath, reply.intent.getStringExtra("extra_college_try_path"));
		// A non-empty file at tryPath shows the saved picture was really written, not only named.
		assertTrue(new File(a.tryPath).length() > 0);

		a.findViewById(R.id.action_share_layout).performClick(); // saved first, then offered
		until(() -> a.findViewById(R.id.course_share_layout).getVisibility() == android.view.View.VISIBLE);
		// Sina shares the picture from its file; a new picture handed to the panel is written there anew
		File shared = new File(com.velbevik.show.Common.COLLEGE_SHARE_TEMP_PATH);
		// External storage is reported as mounted before the share buttons are tapped.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.course_share_sina).performClick();
		byte[] first = java.nio.file.Files.readAllBytes(shared.toPath());
		// Handing the panel the original, unrendered bitmap gives the second share different
		// pixels, so differing file bytes prove the file was written again rather than reused.
		a.shareView.setData(a.originalBitmap);
		a.findViewById(R.id.course_share_sina).performClick();
		assertFalse(java.util.Arrays.equals(first, java.nio.file.Files.readAllBytes(shared.toPath())));
	}

	@Test
	public void tryAHairTemplateRateAndReplyWithTheSavedPicture() throws Exception {
		HairTemplateItemInfo hair = new HairTemplateItemInfo();
		hair.setId(9101);
		hair.setName("Long straight");
		hair.setPackagename(server.base + "files/hair-9101.zip");
		hair.setPackageMD5(com.velbevik.show.utils.MD5Utils.md5OfFile(fetch("hair-9101.zip")));
		// A one-element array lets the anonymous listener set the flag, since a local boolean
		// captured by it would have to be final.
		final boolean[] done = new boolean[1];
		new HairTemplateDownloader(app, hair, new HairTemplateDownloader.OnDownlaoderListener() {
			public void onDownloadStart(HairTemplateItemInfo info) {
			}

			public void onDownloadProgress(HairTemplateItemInfo info, int percent) {
			}

			public void onDownloadSuccess(HairTemplateItemInfo info) {
				done[0] = true;
			}

			public void onDownloadFailed(HairTemplateItemInfo info) {
			}
		}).start();
		// The test polls the flag, so the download has reported success before the screen is built
		// to look up template 9101.
		until(() -> done[0]);

		final CollegeTryHairActivity a = Robolectric.buildActivity(CollegeTryHairActivity.class, detectedFace()
				.putExtra("extra_hair_template_id", 9101).putExtra("extra_college_mid", "h1")).setup().get();
		// hasResult with applying false means the hair has been put on and no later apply is still
		// running.
		until(() -> a.hasResult && !a.applying);
		assertNotNull(a.hairTemplate);
		assertFalse(a.copyBitmap.sameAs(a.originalBitmap)); // the hair is on the face

		a.findViewById(R.id.hair_move_button).performClick(); // the move/scale box
		assertTrue(a.hairMoveButton.isSelected());

		a.findViewById(R.id.action_makeup_level_layout).performClick();
		a.ratingPopup.getContentView().findViewById(R.id.confirm).performClick();
		until(() -> request("MakeupScore") != null && request("MakeupScore").contains("\"mid\":\"h1\""));

		a.findViewById(R.id.action_reply_layout).performClick(); // saves the picture, then the editor
		until(() -> a.tryPath != null);
		ShadowActivity.IntentForResult reply = next(a);
		assertEquals(CollegeWriteArticleActivity.class.getName(), target(reply));
		assertEquals(a.tryPath, reply.intent.getStringExtra("extra_college_try_path"));
	}

	@Test
	public void theTryScreenIsSavedWhileItsPictureStillLoads() throws Exception {
		int[] points = new int[190];
		org.robolectric.android.controller.ActivityController<CollegeTryActivity> c = Robolectric.buildActivity(CollegeTryActivity.class,
				new Intent().putExtra("extra_is_from_addmakeup_history", true).putExtra("filename", fetch("course-c1-1.jpg").getPath())
						.putExtra("faceid", 0).putExtra("points", points)).create().start().resume();
		android.os.Bundle state = new android.os.Bundle();
		// Pausing and saving state right after resume, before loading has finished, must still
		// store the key points under key_point.
		c.pause().saveInstanceState(state); // the user leaves before the picture is in
		assertNotNull(state.getIntArray("key_point"));
	}

	@Test
	public void confirmAMakeupPictureAsIsOrAnotherOneRotated() throws Exception {
		File picture = fetch("look-1-thumb.jpg");
		final CollegeConfirmActivity a = Robolectric.buildActivity(CollegeConfirmActivity.class,
				new Intent().putExtra("extra_college_icon_path", picture.getPath())).setup().get();
		until(() -> a.originalBitmap != null);

		// another picture from the album, turned a quarter, is saved and handed back
		a.findViewById(R.id.change_makeup).performClick();
		ShadowActivity.IntentForResult album = next(a);
		assertEquals(277, album.requestCode);
		// receiveResult hands the album's answer back to the activity as the result of the intent
		// it started with request code 277.
		shadowOf(a).receiveResult(album.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("filename", fetch("course-c1-1.jpg").getPath()));
		until(() -> a.currentBitmap != null);
		int width = a.currentBitmap.getWidth();
		a.findViewById(R.id.rotate_btn).performClick();
		// A quarter turn swaps the sides: a width of 300 before the tap becomes a height of 300.
		assertEquals(width, a.currentBitmap.getHeight());
		a.findViewById(R.id.finish).performClick();
		assertEquals(521, shadowOf(a).getResultCode());
		String saved = shadowOf(a).getResultIntent().getStringExtra("extra_college_icon_path");
		// The saved path is the failure message, so a failed check names the file that was empty
		// or missing.
		assertTrue(saved, new File(saved).length() > 0);
	}

	@Test
	public void previewSavesTheFloorPictureAndCropReturnsTheFace() throws Exception {
		final CollegePreviewActivity preview = Robolectric.buildActivity(CollegePreviewActivity.class,
				new Intent().putExtra("extra_college_preview", server.base + "files/course-c1-1.jpg")).setup().get();
		until(() -> preview.currentBitmap != null);
		preview.findViewById(R.id.college_big_pic_save).performClick();
		// The save is seen through the broadcast it sends; the first broadcast's data path is the
		// saved picture.
		until(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		String saved = shadowOf(app).getBroadcastIntents().get(0).getData().getPath();
		assertTrue(saved, new File(saved).length() > 0);

		final CollegeCropActivity crop = Robolectric.buildActivity(CollegeCropActivity.class,
				new Intent().putExtra("filename", fetch("avatar-u1.png").getPath())).setup().get();
		// The crop screen is ready once its face edit view is visible, and only then is save
		// tapped.
		until(() -> crop.editFaceView.getVisibility() == android.view.View.VISIBLE);
		crop.findViewById(R.id.save).performClick();
		until(crop::isFinishing);
		assertEquals(520, shadowOf(crop).getResultCode());
		assertNotNull(shadowOf(crop).getResultIntent().getStringExtra("extra_college_icon_path"));
	}
}
