/*
 * Drives the college login, profile, writing, trial and point screens in Robolectric against the
 * server inherited from CollegeServerTest, whose JSON `data` and request `log` the tests read and
 * edit. Each test builds activities with Robolectric and clicks their views. Results pass between
 * screens through the shadows' receiveResult, and `until` waits for asynchronous work to reach the
 * server or the UI. Assertions check the request bodies the server logged, and log sizes taken
 * before an action prove when nothing was sent.
 */
package com.velbevik.show.college;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.view.wheel.WheelView;
import com.velbevik.show.wxapi.WXEntryActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The college's account and writing screens against the replacement server and the SDK
 * stand-ins: sign-in and the new user's profile, profile edit with the receiver address, writing
 * an article with a picture, the free trials, daily sign-in and the point tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeAccountTest extends CollegeServerTest {
	/** The server forgets the accounts made by earlier sign-ins (the seeded users have no openid). */
	void forgetSignedInUsers() {
		// asList is a view backed by the array, so removeIf edits the server's data in place. Only
		// accounts with an openid, which sign-in creates, are dropped, so the next sign-in is seen
		// as a new account.
		server.data.getAsJsonArray("users").asList().removeIf(u -> u.getAsJsonObject().has("openid"));
	}

	@Test
	public void qqSignInFillsTheNewProfileThenLogsOut() throws Exception {
		// Without this, an account left by an earlier sign-in would make this one a returning user
		// and the profile form would never show.
		forgetSignedInUsers();
		final CollegeLoginActivity a = Robolectric.buildActivity(CollegeLoginActivity.class,
				new Intent().putExtra("extra_is_from_personal_to_login", true)).setup().get();
		a.findViewById(R.id.qq_login).performClick();
		final View form = a.findViewById(R.id.update_profile);
		until(() -> form.getVisibility() == View.VISIBLE); // AccountSync said: a new account
		assertTrue(request("AccountSync").contains("\"openid\""));
		assertTrue(UserConfig.getInstance().isLoggedIn());

		EditText nick = (EditText) a.findViewById(R.id.nick_name);
		nick.setText("Rosemary");
		// Deleting indices 4 to 8 of the eight letters must leave exactly the first four.
		nick.getText().delete(4, 8); // a selection deleted goes whole
		assertEquals("Rose", nick.getText().toString());
		a.findViewById(R.id.female).performClick();
		// birthday: the day wheel follows the chosen year (2000 has 29 February, 1990 not)
		a.findViewById(R.id.birthday).performClick();
		WheelView year = (WheelView) a.findViewById(R.id.wheel_year);
		WheelView month = (WheelView) a.findViewById(R.id.wheel_month);
		WheelView day = (WheelView) a.findViewById(R.id.wheel_day);
		// Day index 28 is the month's 29th day: with year index 11 the wheel moves off it, with
		// year index 21 it stays, so the day range is rebuilt from the year.
		year.setCurrentItem(11);
		month.setCurrentItem(1);
		day.setCurrentItem(28);
		assertTrue(day.getCurrentItem() != 28);
		year.setCurrentItem(21);
		day.setCurrentItem(28);
		assertEquals(28, day.getCurrentItem());
		a.findViewById(R.id.wheel_confirm).performClick();
		// Confirming copies the wheels into the birthday field, which the profile request later
		// sends as year and day.
		assertTrue(((TextView) a.findViewById(R.id.birthday)).getText().toString().contains("2000/2/29"));
		// skin type through the single wheel
		a.findViewById(R.id.tv_skin_type).performClick();
		WheelView skin = (WheelView) a.findViewById(R.id.wheel_skin_type);
		shadowOf(Looper.getMainLooper()).idle();
		// A drag of three fifths of the wheel height upward; the two-second idle lets the fling
		// settle before the item is read.
		drag(skin, -3 * skin.getHeight() / 5f); // a few rows up, by finger
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		int picked = skin.getCurrentItem();
		// Above zero proves the drag really moved the wheel off its first row.
		assertTrue(picked > 0);
		a.findViewById(R.id.wheel_skin_type_confirm).performClick();
		// The label is looked up in skin_type_array by the picked index, and the index itself is
		// what the update request must carry.
		assertEquals(a.getResources().getStringArray(R.array.skin_type_array)[picked],
				((TextView) a.findViewById(R.id.tv_skin_type)).getText().toString());

		// an avatar from the album (the album and the face editor answer 520 with the picture)
		a.findViewById(R.id.icon).performClick();
		a.findViewById(R.id.from_gallery).performClick();
		ShadowActivity.IntentForResult album = next(a);
		// 277 is the album's request code; the picture comes back with result 520 and the path
		// extra.
		assertEquals(277, album.requestCode);
		String avatar = com.velbevik.show.DetectActivityTest.photo(20, 20, false);
		shadowOf(a).receiveResult(album.intent, 520, new Intent().putExtra("extra_college_icon_path", avatar));

		a.findViewById(R.id.btn_finish).performClick();
		// The finish button uploads the icon and the profile before closing the screen, so both
		// requests exist once it is finishing.
		until(a::isFinishing);
		assertTrue(request("UploadUserIcon.jsp") != null);
		String update = request("UpdateUserProfile");
		// The update body is the assertion message, so a failure shows the whole request.
		assertTrue(update, update.contains("\"nickname\":\"Rose\"") && update.contains("\"birday_year\":2000")
				&& update.contains("\"birday_day\":29") && update.contains("\"skin\":\"" + picked + "\""));
		ShadowActivity.IntentForResult mine = next(a);
		// After saving, the login screen opens the personal page for a result.
		assertEquals(CollegePersonalActivity.class.getName(), target(mine));

		// logout from the own page's account panel
		final CollegePersonalActivity page = Robolectric.buildActivity(CollegePersonalActivity.class, mine.intent).setup().get();
		// Logging out needs the account data loaded first.
		until(() -> page.accountRes != null);
		page.findViewById(R.id.personal_login_out).performClick();
		assertFalse(UserConfig.getInstance().isLoggedIn());
		// The page reports the logout to its caller with result 519.
		assertEquals(519, shadowOf(page).getResultCode());
	}

	@Test
	public void aReturningQqUserIsFetchedNotAskedAgain() throws Exception {
		forgetSignedInUsers();
		// Two rounds with the same QQ identity: the first creates the account, the second must be
		// recognised by the server.
		for (int i = 0; i < 2; i++) {
			// Clearing the local user makes the second click a full sign-in again, with only the
			// server remembering the account.
			UserConfig.getInstance().clearUserInfo();
			final CollegeLoginActivity a = Robolectric.buildActivity(CollegeLoginActivity.class,
					new Intent().putExtra("extra_is_from_personal_to_login", true)).setup().get();
			final int before = server.log.size();
			a.findViewById(R.id.qq_login).performClick();
			if (i == 0) {
				until(() -> a.findViewById(R.id.update_profile).getVisibility() == View.VISIBLE);
			} else {
				// Waits for a UserProfile request at or after index `before`, so one left by an
				// earlier click does not count.
				until(() -> server.log.size() > before && request("UserProfile") != null
						&& server.log.lastIndexOf(request("UserProfile")) >= before);
				until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
				assertEquals(CollegePersonalActivity.class.getName(), target(next(a)));
				// A returning user goes straight to the personal page; the new-user form stays
				// hidden.
				assertTrue(a.findViewById(R.id.update_profile).getVisibility() != View.VISIBLE);
			}
		}
		assertTrue(UserConfig.getInstance().isLoggedIn());
	}

	@Test
	public void aSyncTheServerCannotAnswerHidesTheLoading() throws Exception {
		forgetSignedInUsers();
		final CollegeLoginActivity a = Robolectric.buildActivity(CollegeLoginActivity.class).setup().get();
		String base = System.getProperty("show.server");
		// Port 1 has no listener, so the sync fails. The old value is put back in finally so later
		// tests reach the server again.
		System.setProperty("show.server", "http://127.0.0.1:1/app/"); // nothing listens there
		try {
			a.findViewById(R.id.qq_login).performClick();
			until(() -> a.getString(R.string.sync_account_failed).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("show.server", base);
		}
		// The failure path must hide the loading overlay, not just toast.
		assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
	}

	@Test
	public void sinaSignInSyncsTheWeiboAccount() throws Exception {
		forgetSignedInUsers();
		// Counted first so the end can prove exactly one account was added.
		int users = server.data.getAsJsonArray("users").size();
		final CollegeLoginActivity a = Robolectric.buildActivity(CollegeLoginActivity.class,
				new Intent().putExtra("extra_is_from_personal_to_login", true)).setup().get();
		a.findViewById(R.id.sina_login).performClick();
		until(() -> request("AccountSync") != null && request("AccountSync").contains("\"source\":\"Sina+Weibo\""));
		until(() -> a.findViewById(R.id.update_profile).getVisibility() == View.VISIBLE);
		// both answers (the token, then the Weibo user) sync one account by its id and source; the new user's form stays
		until(() -> server.log.stream().skip(from).filter(r -> r.startsWith("AccountSync ")).count() == 2);
		// The wait and idle let the UI work of the second answer run before the form is checked.
		Thread.sleep(1000); // the second answer
		shadowOf(Looper.getMainLooper()).idle();
		server.log.stream().skip(from).filter(r -> r.startsWith("AccountSync "))
				.forEach(r -> assertTrue(r, r.contains("\"openid\"") && r.contains("\"source\":\"Sina+Weibo\"")));
		// Two syncs but one new user: both carry the same id and source, so the second updates the
		// first account.
		assertEquals(users + 1, server.data.getAsJsonArray("users").size());
		// No activity started: the new user's form is still what the login screen shows.
		assertNull(shadowOf(a).peekNextStartedActivityForResult());
		assertEquals(View.VISIBLE, a.findViewById(R.id.update_profile).getVisibility());
	}

	@Test
	public void weixinSignInComesBackThroughItsEntryScreenAndSyncsTheUnionId() throws Exception {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = "com.tencent.mm";
		// Registering this package makes the app see WeChat as installed. The later test without
		// it takes the not-installed path.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		final ActivityController<CollegeLoginActivity> login = Robolectric.buildActivity(CollegeLoginActivity.class,
				new Intent().putExtra("extra_is_from_personal_to_login", true)).setup();
		login.get().findViewById(R.id.weixin_login).performClick();
		// The entry screen is built from the intent the login screen started, as WeChat would open
		// it.
		final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(login.get()).getNextStartedActivity()).setup().get();
		until(entry::isFinishing);
		// Pausing and resuming the login screen, as on return from WeChat, is what makes it pick
		// up the entry screen's result and sync.
		login.pause().resume();
		until(() -> request("AccountSync") != null && request("AccountSync").contains("wx-union-1"));
		until(() -> login.get().findViewById(R.id.update_profile).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cancelledOrFailedSignInSendsNothing() throws Exception {
		// WeChat not installed: the sign-in fails with the error toast, nothing is synced
		final CollegeLoginActivity a = Robolectric.buildActivity(CollegeLoginActivity.class).setup().get();
		int before = server.log.size();
		a.findViewById(R.id.weixin_login).performClick();
		until(() -> ShadowToast.getLatestToast() != null);
		// An unchanged log size proves the failed sign-in sent nothing.
		assertEquals(before, server.log.size());
		assertFalse(UserConfig.getInstance().isLoggedIn());

		// leaving the login screen unsigned: the comment waiting for it is not sent
		CollegeCommentActivity comment = Robolectric.buildActivity(CollegeCommentActivity.class,
				new Intent().putExtra("college_cid", "a1").putExtra("college_sectionid", 1)
						.putExtra("extra_college_type", 2)).setup().get();
		comment.commentEdit.setText("Hello");
		comment.findViewById(R.id.send_comment).performClick();
		ShadowActivity.IntentForResult login = next(comment);
		// A cancelled login result goes back to the comment screen, which must drop the comment it
		// held for after login.
		shadowOf(comment).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		Thread.sleep(200);
		// The ternary yields "sent" only if a WriteComment with the text was logged; the 200 ms
		// sleep gives a send time to happen.
		assertNull(request("WriteComment") != null && request("WriteComment").contains("Hello") ? "sent" : null);
	}

	@Test
	public void editProfileWithReceiverAddress() throws Exception {
		login("u3");
		final CollegeEditActivity a = Robolectric.buildActivity(CollegeEditActivity.class).setup().get();
		// a nickname of the full 30 bytes takes a letter typed over one, and loses a selection whole
		EditText nick = (EditText) a.findViewById(R.id.nick_name);
		// Thirty letters fill the limit: replacing one keeps the length at 30, then deleting
		// indices 26 to 30 leaves 26.
		nick.setText("abcdefghijklmnopqrstuvwxyzabcd");
		nick.getText().replace(0, 1, "A");
		assertEquals("Abcdefghijklmnopqrstuvwxyzabcd", nick.getText().toString());
		nick.getText().delete(26, 30);
		assertEquals("Abcdefghijklmnopqrstuvwxyz", nick.getText().toString());
		a.findViewById(R.id.receiver_info).performClick();
		ShadowActivity.IntentForResult open = next(a);
		assertEquals(ReceiverEditActivity.class.getName(), target(open));
		// The receiver screen is opened for result with request code 2340.
		assertEquals(2340, open.requestCode);

		ReceiverEditActivity r = Robolectric.buildActivity(ReceiverEditActivity.class, open.intent).setup().get();
		((EditText) r.findViewById(R.id.ed_receiver_name)).setText("Mia");
		((EditText) r.findViewById(R.id.ed_phone_num)).setText("1380013800");
		((EditText) r.findViewById(R.id.ed_postalcode)).setText("518052");
		((EditText) r.findViewById(R.id.ed_receiver_address)).setText("1 Keyuan Road");
		r.findViewById(R.id.btn_back).performClick();
		// Ten digits are refused: the screen stays open and toasts invalid_phone.
		assertFalse(r.isFinishing()); // ten digits are not a phone number
		assertEquals(r.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.ed_phone_num)).setText("13800138000");
		// the address wheels: Guangdong / Shenzhen / Nanshan from the assets
		r.findViewById(R.id.tv_receiver_city).performClick();
		((WheelView) r.findViewById(R.id.wheel_province)).setCurrentItem(2);
		((WheelView) r.findViewById(R.id.wheel_city)).setCurrentItem(1);
		((WheelView) r.findViewById(R.id.wheel_district)).setCurrentItem(1);
		r.findViewById(R.id.location_confirm).performClick();
		assertTrue(((TextView) r.findViewById(R.id.tv_receiver_city)).getText().toString().contains("Shenzhen"));
		r.findViewById(R.id.btn_back).performClick();
		assertTrue(r.isFinishing());
		// A valid form closes with result 520, and its result intent carries the fields back.
		assertEquals(520, shadowOf(r).getResultCode());

		shadowOf(a).receiveResult(open.intent, 520, shadowOf(r).getResultIntent());
		// The edit screen keeps the returned phone for the profile request.
		assertEquals("13800138000", a.receiverPhone);
		// an avatar from the camera (261), uploaded before the profile
		com.velbevik.show.Config.getInstance().setFirstCamera(false);
		a.findViewById(R.id.take_photo).performClick();
		ShadowActivity.IntentForResult camera = next(a);
		assertEquals(261, camera.requestCode);
		String avatar = com.velbevik.show.DetectActivityTest.photo(20, 20, false);
		shadowOf(a).receiveResult(camera.intent, 520, new Intent().putExtra("extra_college_icon_path", avatar));
		a.findViewById(R.id.finish).performClick();
		// The wait is on the body holding the address, which proves the receiver data joined the
		// profile update.
		until(() -> request("UpdateUserProfile") != null && request("UpdateUserProfile").contains("Keyuan"));
		assertTrue(request("UpdateUserProfile").contains("Nanshan") && request("UploadUserIcon.jsp") != null);
	}

	@Test
	public void writeAnArticleWithAPictureThatReadsBack() throws Exception {
		login("u3");
		// the hair group's write button: a new topic in that group; an empty post is refused before anything is sent
		final CollegeArticleListActivity group = Robolectric.buildActivity(CollegeArticleListActivity.class,
				new Intent().putExtra("extra_college_gid", 206)).setup().get();
		// Opens the write screen for a result so the group can refresh when the post succeeds.
		group.findViewById(R.id.write_article).performClick();
		ShadowActivity.IntentForResult write = next(group);
		CollegeWriteArticleActivity empty = Robolectric.buildActivity(CollegeWriteArticleActivity.class, write.intent).setup().get();
		int before = server.log.size();
		empty.findViewById(R.id.send_comment).performClick();
		// An empty post is refused in the screen; the log size is unchanged.
		assertEquals(before, server.log.size());

		// A real JPEG in the cache directory, passed as the try picture the new screen starts
		// with.
		String picture = RuntimeEnvironment.getApplication().getCacheDir() + "/pic.jpg";
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		final CollegeWriteArticleActivity a = Robolectric.buildActivity(CollegeWriteArticleActivity.class,
				new Intent(write.intent).putExtra("extra_college_try_path", picture)).setup().get();
		// two from the album (265) take the picture's place; the second, turned on the rotate screen, replaces itself
		a.findViewById(R.id.from_gallery).performClick();
		ShadowActivity.IntentForResult album = next(a);
		assertEquals(265, album.requestCode);
		// The album returns the same path twice; both become entries in place of the starting
		// picture.
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().putExtra("selected_item_paths", new String[] {picture, picture}));
		android.view.ViewGroup pictures = (android.view.ViewGroup) a.findViewById(R.id.picture_select_container);
		// Tapping a picture opens the rotate screen for that entry.
		pictures.getChildAt(1).findViewById(R.id.puzzle_select_photo).performClick();
		ShadowActivity.IntentForResult rotate = next(a);
		CollegeRotateActivity r = Robolectric.buildActivity(CollegeRotateActivity.class, rotate.intent).setup().get();
		r.findViewById(R.id.rotate_btn).performClick();
		r.findViewById(R.id.save).performClick();
		// The rotate screen's own result code and intent are handed back, as Android would after
		// it finishes.
		shadowOf(a).receiveResult(rotate.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		// Still two: a rotated picture replaces its entry instead of being added.
		assertEquals(2, pictures.getChildCount());
		// the first one turned too: it keeps its place, in the list that is uploaded as on the screen
		pictures.getChildAt(0).findViewById(R.id.puzzle_select_photo).performClick();
		rotate = next(a);
		r = Robolectric.buildActivity(CollegeRotateActivity.class, rotate.intent).setup().get();
		r.findViewById(R.id.rotate_btn).performClick();
		r.findViewById(R.id.save).performClick();
		shadowOf(a).receiveResult(rotate.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		for (int i = 0; i < 2; i++) {
			// Identity, not equality: each view's tag must be the very object at the same index of
			// selectItems, so the upload order matches the screen.
			assertTrue(pictures.getChildAt(i).getTag() == a.selectItems.get(i));
		}
		((EditText) a.findViewById(R.id.article_title)).setText("Summer bob");
		a.commentEdit.setText("Cut it at last");
		a.findViewById(R.id.send_comment).performClick();
		until(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(request("UploadImg.jsp") != null && request("UploadCallback") != null);
		// Exactly one UploadImg.jsp per picture since `from`.
		assertEquals(2, server.log.stream().skip(from).filter(q -> q.startsWith("UploadImg.jsp ")).count());

		// back in the group, its list holds the new topic, and the topic's floor shows the picture
		shadowOf(group).receiveResult(write.intent, Activity.RESULT_OK, null);
		until(() -> !group.articles.isEmpty() && "Summer bob".equals(group.articles.get(0).getTitle()));
		String cid = group.articles.get(0).getCid();
		final CollegeArticleSectionActivity topic = Robolectric.buildActivity(CollegeArticleSectionActivity.class,
				new Intent().putExtra("college_cid", cid).putExtra("extra_college_ctype", 201)).setup().get();
		until(() -> topic.sectionCourse != null && !topic.sectionCourse.getSections().isEmpty());
		final android.widget.ImageView shown = (android.widget.ImageView) row(list(topic, R.id.article_section_list), 0)
				.findViewById(R.id.section_content_layout).findViewById(R.id.thumb);
		// Waits until the topic's first row shows a decoded bitmap, proving the uploaded picture
		// can be downloaded and shown.
		until(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap() != null);
	}

	@Test
	public void freeTrialsDailySignInAndPointTasks() throws Exception {
		login("u2");
		final CollegeProbationActivity trials = Robolectric.buildActivity(CollegeProbationActivity.class).setup().get();
		final ListView list = list(trials, R.id.probation_list);
		// Loaded once the adapter holds more rows than the list's headers.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		View item = row(list, 0);
		assertTrue(((TextView) item.findViewById(R.id.tv_time)).getText().length() > 0); // the countdown
		item.findViewById(R.id.btn_apply_try).performClick();
		ShadowActivity.IntentForResult apply = next(trials);
		assertEquals(CollegeArticleSectionActivity.class.getName(), target(apply));
		// Applying opens the trial's topic, here the cid c3.
		assertEquals("c3", apply.intent.getStringExtra("college_cid"));
		item.findViewById(R.id.btn_feedback).performClick();
		ShadowActivity.IntentForResult feedback = next(trials);
		assertEquals(CollegeWriteArticleActivity.class.getName(), target(feedback));
		// Feedback opens the write screen for result with request code 2326.
		assertEquals(2326, feedback.requestCode);
		// the feedback carries its rating and a makeup picture (258), uploaded with its look
		String look = RuntimeEnvironment.getApplication().getCacheDir() + "/look.jpg";
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(look)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The parent folders come first, or the write below would fail.
		new java.io.File(com.velbevik.show.Common.ADD_MAKEUP_PATH).getParentFile().mkdirs(); // the look, as the makeup editor keeps it
		java.nio.file.Files.write(java.nio.file.Paths.get(com.velbevik.show.Common.ADD_MAKEUP_PATH), "[Lipstick]".getBytes());
		final CollegeWriteArticleActivity write = Robolectric.buildActivity(CollegeWriteArticleActivity.class, feedback.intent).setup().get();
		((com.velbevik.show.widget.MyRatingBar) write.findViewById(R.id.feedback_ratingbar)).setRating(4);
		// Calls onActivityResult directly with 258 to hand over the makeup picture, as the makeup
		// editor would.
		write.onActivityResult(258, Activity.RESULT_OK, new Intent().putExtra("extra_college_icon_path", look));
		write.commentEdit.setText("Soft and even");
		write.findViewById(R.id.send_comment).performClick();
		// The send asks whether this is the topic's first floor; the positive button answers yes,
		// which sets isfirst to 1.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() // is it the topic's first floor? yes
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		until(write::isFinishing);
		// The body must carry the rating, one image and the first-floor flag.
		assertTrue(request("WriteArticle").contains("\"score\":4") && request("WriteArticle").contains("\"imgs\":1")
				&& request("WriteArticle").contains("\"isfirst\":1"));
		assertTrue(request("UploadImg.jsp") != null);

		final CollegeSignInActivity signIn = Robolectric.buildActivity(CollegeSignInActivity.class).setup().get();
		// The sign-in screen first asks CanSignIn; clicking before that answer would test nothing.
		until(() -> request("CanSignIn") != null);
		signIn.findViewById(R.id.button).performClick();
		// A daily sign-in is credited through ScoreAdd with task 1001.
		until(() -> request("ScoreAdd") != null && request("ScoreAdd").contains("1001"));

		// the point tasks by type, in the server's order (position 0 is the list's header)
		String results = "";
		// A fresh screen for each position, so state left by one task's click cannot affect the
		// next.
		for (int position : new int[] {1, 2, 3, 4, 5, 6, 7, 8}) {
			org.robolectric.android.controller.ActivityController<CollegeEarnActivity> c =
					Robolectric.buildActivity(CollegeEarnActivity.class).setup();
			final CollegeEarnActivity earn = c.get();
			final ListView tasks = (ListView) earn.findViewById(R.id.lv_score_task);
			// More than nine rows means the header plus the tasks the test clicks have loaded.
			until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 9);
			tasks.performItemClick(null, position, 0);
			shadowOf(Looper.getMainLooper()).idle();
			if (position == 2) { // invite: the share panel
				assertTrue(earn.findViewById(R.id.share_view).isShown());
			} else if (position == 3) { // WeChat: copy the account, open WeChat, credited on return
				earn.weixinPopup.getContentView().findViewById(R.id.about_weixin_bottom).performClick();
				c.pause().resume();
				until(() -> request("ScoreAdd") != null && request("ScoreAdd").contains("\"1003\""));
			} else if (position == 4) { // Weibo: sign in to Sina, follow, credited
				until(() -> request("ScoreAdd") != null && request("ScoreAdd").contains("\"1004\""));
			} else {
				// Other tasks either finish the screen with a result code or start another screen;
				// either is appended with a trailing space.
				results += (earn.isFinishing() ? shadowOf(earn).getResultCode()
						: shadowOf(earn).getNextStartedActivity().getComponent().getShortClassName()) + " ";
			}
		}
		// Positions 1, 5, 6, 7 and 8 in order: the sign-in screen, the edit screen, then the
		// result codes 528, 531 and 519.
		assertEquals(".college.CollegeSignInActivity .college.CollegeEditActivity 528 531 519 ", results);
	}
}
