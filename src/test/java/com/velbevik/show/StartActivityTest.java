/*
 * Exercises the home screen StartActivity under Robolectric against a LoopbackServer that setUp
 * starts and tearDown stops; a test scripts replies by putting them in the server's answers map
 * under a request name. Tests build the activity and click its entries, then read the next
 * activity or service it started. Other tests drive the screen through push extras,
 * onActivityResult, back-key events and a home-key broadcast. Shared singletons such as Config and
 * UserConfig are set before the build or click that reads them, and several are reset in finally
 * blocks so later tests start from defaults. Effects that depend on the server are awaited with
 * LoopbackServer.until.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.jni.EffectFilter;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.setting.FeedbackActivity;
import com.velbevik.show.setting.SettingActivity;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.setting.XiaokaGuideActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private LoopbackServer server;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds and resumes the screen, then drops every activity it started by itself along the way.
	 * A later getNextStartedActivity therefore returns only what a click started.
	 */
	private static StartActivity start(Intent intent) {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		return activity;
	}

	/**
	 * Returns the intent a click starts, or null if it starts none. Because each call resets
	 * pendingDownloadId first, several calls in a row within one test all take effect.
	 */
	private static Intent click(StartActivity activity, int id) {
		activity.pendingDownloadId = 0; // the buttons share a 750 ms debounce
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Reads the action type the last click stored on the application, e.g. 2 after photo_beauty, 8
	 * after fashion_hair_layout and 9 after photo_landscape.
	 */
	private static int actionType(StartActivity activity) {
		return ((MyApplication) activity.getApplication()).getActionType();
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		StartActivity a = start(new Intent());
		// First-camera is set and a camera is registered, so the first self_snap click goes to
		// CameraFixActivity; once the flag is cleared, the next click goes to ArcCamera.
		Config.getInstance().setFirstCamera(true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		assertEquals(CameraFixActivity.class.getName(), target(click(a, R.id.self_snap))); // the first time
		Config.getInstance().setFirstCamera(false);
		assertEquals(ArcCamera.class.getName(), target(click(a, R.id.self_snap)));
		assertEquals(CollegeMainActivity.class.getName(), target(click(a, R.id.girl_college)));
		Config.getInstance().setIsShowAppbar(true); // the server's switch: QQ's app bar instead
		// With the app bar switch on, the click starts an action intent with no component, so only
		// its action is checked; target() would fail on it.
		assertEquals("com.tencent.open.APPBAR", click(a, R.id.girl_college).getAction());
		Config.getInstance().setIsShowAppbar(false);
		assertEquals(AlbumActivity.class.getName(), target(click(a, R.id.photo_beauty)));
		assertEquals(2, actionType(a));
		assertEquals(XiaokaGuideActivity.class.getName(), target(click(a, R.id.charm_makeup)));
		assertEquals(AlbumActivity.class.getName(), target(click(a, R.id.fashion_hair_layout)));
		assertEquals(8, actionType(a));
		Intent web = click(a, R.id.snap_tip);
		assertEquals(WebActivity.class.getName(), target(web));
		// Only the ending of the url extra is checked, not its host.
		assertTrue(web.getStringExtra("url").endsWith("/nsmj/index.htm"));
		assertEquals(PuzzleSelectActivity.class.getName(), target(click(a, R.id.profusion_puzzle)));
		assertTrue(click(a, R.id.xiaoka_recommend).getStringExtra("url").endsWith("/yytj_android.htm"));
		assertEquals(AlbumActivity.class.getName(), target(click(a, R.id.photo_landscape)));
		assertEquals(9, actionType(a));
		assertEquals(FeedbackActivity.class.getName(), target(click(a, R.id.feedback)));
		assertEquals(SettingActivity.class.getName(), target(click(a, R.id.setting)));
		Config.getInstance().setDirectToCamera(true); // the setting: home goes straight on to the camera
		try {
			// With direct-to-camera set, a new home screen starts ArcCamera by itself during
			// setup, before any click. The flag is cleared in finally so the other tests see the
			// normal home screen.
			assertEquals(ArcCamera.class.getName(), target(shadowOf(Robolectric.buildActivity(StartActivity.class)
					.setup().get()).getNextStartedActivity()));
		} finally {
			Config.getInstance().setDirectToCamera(false);
		}
		// Both list requests must have reached the server by the end of the test; until polls
		// because they arrive later.
		LoopbackServer.until(() -> server.request("MakeupList") != null && server.request("GetHairPromotions") != null);
	}

	@Test
	public void aWebPageInThePromotionSlotAsksForLoginThenOpensWithThePostedToken() {
		// A function entry with a web URL and redirect 0 is saved and marked valid before the
		// build, so snap_tip uses it. With no user saved, the click goes to the login screen.
		Config.getInstance().saveFunctionInfo(new com.google.gson.Gson().fromJson("{\"title\":\"Gift\","
				+ "\"url\":\"http://127.0.0.1:1/gift.htm\",\"redirect\":0}", com.velbevik.show.server.data.FunctionInfo.class));
		Config.getInstance().setFunctionValid(true); // as FunctionThread marks it once the icon is cached
		StartActivity a = start(new Intent());
		assertEquals("com.velbevik.show.college.CollegeLoginActivity", target(click(a, R.id.snap_tip)));

		UserInfo user = new UserInfo();
		user.setUserId("7");
		// Once a user with id 7 is saved, the same click opens the gift URL in WebActivity with
		// need_post true. Clearing the user in finally keeps later tests signed out.
		UserConfig.getInstance().saveUserInfo(user);
		try {
			Intent web = click(a, R.id.snap_tip);
			assertEquals(WebActivity.class.getName(), target(web));
			assertEquals("http://127.0.0.1:1/gift.htm", web.getStringExtra("url"));
			assertTrue(web.getBooleanExtra("need_post", false));
		} finally {
			UserConfig.getInstance().clearUserInfo();
		}
	}

	@Test
	public void badgesComeFromConfigAndTheServer() throws Exception {
		Config.getInstance().setSettingNew(true);
		Config.getInstance().setIsNewHair(true);
		// checkreply answers num 3, which num_tip should show; the template list answers ver 4,
		// which the screen stores as makeup_template_ver.
		server.answers.put("checkreply", "{\"code\":1,\"num\":3}");
		server.answers.put("GetMakeupTemplates", "{\"code\":1,\"ver\":4,\"list\":[]}");
		StartActivity a = start(new Intent());

		// setting_new and hair_new follow the two Config flags set above, while puzzle_new, with
		// no flag set, stays gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_new).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.hair_new).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.puzzle_new).getVisibility());
		TextView numTip = (TextView) a.findViewById(R.id.num_tip);
		LoopbackServer.until(() -> numTip.getVisibility() == View.VISIBLE);
		assertEquals("3", numTip.getText().toString());
		LoopbackServer.until(() -> PreferenceManager.getDefaultSharedPreferences(a).getInt("makeup_template_ver", 0) == 4);

		UserInfo user = new UserInfo();
		user.setUserId("7");
		UserConfig.getInstance().saveUserInfo(user);
		// The new screen sends UserProfile because a user is signed in. Its 120 new messages pass
		// the badge cap, so the badge reads 99+.
		server.answers.put("UserProfile", "{\"code\":1,\"newmessages\":120}");
		try {
			TextView college = (TextView) start(new Intent()).findViewById(R.id.college_num_tip);
			LoopbackServer.until(() -> "99+".equals(college.getText().toString()));
		} finally {
			UserConfig.getInstance().clearUserInfo();
		}
	}

	@Test
	public void newVersionShowsTheMessageLayerAndPushStartsUp() {
		// A version and a version URL in Config make the message layer show and mark the settings
		// as new.
		Config.getInstance().setVersion("9.9");
		Config.getInstance().setVersionUrl("http://127.0.0.1:1/version.htm");
		// assetMgr is cleared first, so finding it set after three seconds of looper time shows
		// that the start-up task ran.
		EffectFilter.assetMgr = null;
		StartActivity a = start(new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotNull(EffectFilter.assetMgr); // StartInitTask

		assertEquals(View.VISIBLE, a.findViewById(R.id.message_layout).getVisibility());
		assertTrue(Config.getInstance().isSettingNew());
		a.findViewById(R.id.message_close).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.message_layout).getVisibility());
		// StartInitTask after 1 s: JPush on, then its alias and tags
		assertFalse(JPushInterface.stopped);
		assertTrue(JPushInterface.tags.contains("mkxj"));
	}

	@Test
	public void openedPushNotificationLeadsToFeedback() {
		// JPush tells the receiver that the manifest registers
		JPushInterface.openNotification(RuntimeEnvironment.getApplication(),
				"{\"type\":1,\"msgid\":\"5\",\"msgtype\":1,\"param\":\"\",\"title\":\"t\"}");
		// Draining the looper lets the push receiver start StartActivity with has_push before the
		// test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), target(home));
		assertTrue(home.getBooleanExtra("has_push", false));

		// The home screen built from that intent routes the type 1 push straight on to
		// FeedbackActivity.
		StartActivity a = Robolectric.buildActivity(StartActivity.class, home).setup().get();
		assertEquals(FeedbackActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
	}

	@Test
	public void pushedMessageShowsTheWebLayerAndAPushedSchemeOpensItsScreen() {
		// Type 2 with a URL param shows the message layer and loads the param into its web view.
		StartActivity a = start(new Intent().putExtra("has_push", true).putExtra("type", 2)
				.putExtra("param", "http://127.0.0.1:1/msg.htm").putExtra("msgid", "8"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.message_layout).getVisibility());
		assertEquals("http://127.0.0.1:1/msg.htm", shadowOf((WebView) a.findViewById(R.id.message_web_view)).getLastLoadedUrl());

		// Type 6 carries a scheme URL whose action query picks the screen; action=setting opens
		// SettingActivity.
		StartActivity b = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("has_push", true)
				.putExtra("type", 6).putExtra("param", "photoapp://photoapp.example/go/?action=setting")).setup().get();
		assertEquals(SettingActivity.class.getName(), target(shadowOf(b).getNextStartedActivity()));

		// an article link without its type still opens the college
		StartActivity c = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("has_push", true)
				.putExtra("type", 6).putExtra("param", "photoapp://photoapp.example/go/?action=article&cid=c1")).setup().get();
		// action=article with only a cid routes to CollegeMainActivity, which receives the cid as
		// college_cid.
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(CollegeMainActivity.class.getName(), target(next));
		assertEquals("c1", next.getStringExtra("college_cid"));
	}

	@Test
	public void aMakeupListAnswerWithoutItsListKeepsTheDailyMakeups() throws Exception {
		MakeUpInfo m = new MakeUpInfo();
		m.setMid("d0");
		m.setMakeupurl("http://127.0.0.1:1/d0.zip");
		// Daily makeup d0 is stored first, and MakeupList answers code 1 with no list; the mlcz
		// push makes the screen send that request.
		MKDataHelper.saveDailyMakeup(RuntimeEnvironment.getApplication().getContentResolver(), m);
		server.answers.put("MakeupList", "{\"code\":1}");
		StartActivity a = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("has_push", true)
				.putExtra("type", 6).putExtra("param", "photoapp://photoapp.example/go/?action=mlcz")).setup().get();
		LoopbackServer.until(() -> server.request("MakeupList") != null);
		for (int i = 0; i < 40; i++) { // the answer comes back through runOnUiThread
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// d0 must still be there: an answer without its list leaves the stored daily makeups
		// untouched.
		assertTrue(MKDataHelper.hasDailyMakeup(a.getContentResolver(), "d0"));
	}

	@Test
	public void theServersTemplatesMessageAndLooksReachHome() throws Exception {
		AppServer.start(); // the replacement server, which serves the packages and pictures
		try {
			StartActivity a = start(new Intent());
			ContentResolver resolver = a.getContentResolver();
			// Template 5 and daily makeup d1 come from the server's data, and each is polled for
			// because its download finishes later.
			LoopbackServer.until(() -> MKDataHelper.hasMakeupTemplate(resolver, 5));
			assertTrue(new File(MKDataHelper.getMakeupTemplateLocalDir(resolver, 5)).isDirectory());
			View message = a.findViewById(R.id.message_layout);
			LoopbackServer.until(() -> message.getVisibility() == View.VISIBLE);
			assertTrue(shadowOf((WebView) a.findViewById(R.id.message_web_view)).getLastLoadedUrl().endsWith("files/news-1.htm"));
			click(a, R.id.charm_makeup);
			LoopbackServer.until(() -> MKDataHelper.hasDailyMakeup(resolver, "d1"));
			click(a, R.id.fashion_hair_layout);
			// The hair icon is cached in HAIR_DIR_PATH under the MD5 of its full URL, made from
			// the show.server property plus the file path. The fashion_hair_layout click above
			// starts that download.
			File hairIcon = new File(Common.HAIR_DIR_PATH,
					MD5Utils.md5OfBytes((System.getProperty("show.server") + "files/hair-9001-icon.png").getBytes()));
			LoopbackServer.until(hairIcon::isFile);
		} finally {
			AppServer.stop();
		}
	}

	@Test
	public void resultsGoOnAsRoutedAndBackTwiceExits() throws Exception {
		StartActivity a = start(new Intent());
		// Routing depends on both the request code and the result code: result 517 opens
		// PuzzleSelectActivity, and 515 reopens the album with is_direct.
		a.onActivityResult(293, 517, null);
		assertEquals(PuzzleSelectActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
		a.onActivityResult(277, 515, new Intent());
		Intent album = shadowOf(a).getNextStartedActivity();
		assertTrue(album.getBooleanExtra("is_direct", false));
		((MyApplication) a.getApplication()).setActionType(2);
		a.onActivityResult(290, 518, null); // back from beautify: its album again
		assertEquals(AlbumActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
		// Result 528 on request 2305 starts a screen with is_to_college_makeup set.
		a.onActivityResult(2305, 528, null);
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("is_to_college_makeup", false));

		// The first back press does not finish the screen; the second does. With a downloaded APK
		// path in Config, finishing also starts the package-archive intent for it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		File apk = new File(a.getFilesDir(), "myneed.apk"); // the ad app downloaded
		apk.createNewFile();
		Config.getInstance().setDownloadAppFilePath(apk.getPath());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
	}

	@Test
	public void homeKeyHandsTheDownloadedApkToInstallService() {
		StartActivity a = start(new Intent());
		Config.getInstance().setDownloadAppFilePath("/sdcard/Download/myneed.apk");
		// The home key arrives as ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey. The broadcast
		// is delivered once the looper runs, and the screen then passes the stored APK path to
		// InstallService as filepath.
		a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(InstallService.class.getName(), target(service));
		assertEquals("/sdcard/Download/myneed.apk", service.getStringExtra("filepath"));
	}
}
