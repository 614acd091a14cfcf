package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.MyPushReceiver;
import com.velbevik.show.setting.FeedbackActivity;
import com.velbevik.show.setting.SettingActivity;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.setting.XiaokaGuideActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	private static StartActivity start(Intent intent) {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		return activity;
	}

	private static Intent click(StartActivity activity, int id) {
		activity.pendingDownloadId = 0; // the buttons share a 750 ms debounce
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static int actionType(StartActivity activity) {
		return ((MyApplication) activity.getApplication()).getActionType();
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		Config.getInstance().setFirstCamera(false);
		StartActivity a = start(new Intent());

		assertEquals(ArcCamera.class.getName(), target(click(a, R.id.self_snap)));
		assertEquals(CollegeMainActivity.class.getName(), target(click(a, R.id.girl_college)));
		assertEquals(AlbumActivity.class.getName(), target(click(a, R.id.photo_beauty)));
		assertEquals(2, actionType(a));
		assertEquals(XiaokaGuideActivity.class.getName(), target(click(a, R.id.charm_makeup)));
		assertEquals(AlbumActivity.class.getName(), target(click(a, R.id.fashion_hair_layout)));
		assertEquals(8, actionType(a));
		Intent web = click(a, R.id.snap_tip);
		assertEquals(WebActivity.class.getName(), target(web));
		assertTrue(web.getStringExtra("url").endsWith("/nsmj/index.htm"));
		assertEquals(PuzzleSelectActivity.class.getName(), target(click(a, R.id.profusion_puzzle)));
		assertTrue(click(a, R.id.xiaoka_recommend).getStringExtra("url").endsWith("/yytj_android.htm"));
		assertEquals(AlbumActivity.class.getName(), target(click(a, R.id.photo_landscape)));
		assertEquals(9, actionType(a));
		assertEquals(FeedbackActivity.class.getName(), target(click(a, R.id.feedback)));
		assertEquals(SettingActivity.class.getName(), target(click(a, R.id.setting)));
		LoopbackServer.until(() -> server.request("MakeupList") != null && server.request("GetHairPromotions") != null);
	}

	@Test
	public void badgesComeFromConfigAndTheServer() throws Exception {
		Config.getInstance().setSettingNew(true);
		Config.getInstance().setIsNewHair(true);
		server.answers.put("checkreply", "{\"code\":1,\"num\":3}");
		server.answers.put("GetMakeupTemplates", "{\"code\":1,\"ver\":4,\"list\":[]}");
		StartActivity a = start(new Intent());

		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_new).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.hair_new).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.puzzle_new).getVisibility());
		TextView numTip = (TextView) a.findViewById(R.id.num_tip);
		LoopbackServer.until(() -> numTip.getVisibility() == View.VISIBLE);
		assertEquals("3", numTip.getText().toString());
		LoopbackServer.until(() -> PreferenceManager.getDefaultSharedPreferences(a).getInt("makeup_template_ver", 0) == 4);
	}

	@Test
	public void newVersionShowsTheMessageLayerAndPushStartsUp() {
		Config.getInstance().setVersion("9.9");
		Config.getInstance().setVersionUrl("http://127.0.0.1:1/version.htm");
		StartActivity a = start(new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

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
		new MyPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
						"{\"type\":1,\"msgid\":\"5\",\"msgtype\":1,\"param\":\"\",\"title\":\"t\"}"));
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), target(home));
		assertTrue(home.getBooleanExtra("has_push", false));

		StartActivity a = Robolectric.buildActivity(StartActivity.class, home).setup().get();
		assertEquals(FeedbackActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
	}

	@Test
	public void resultsGoOnAsRoutedAndBackTwiceExits() {
		StartActivity a = start(new Intent());
		a.onActivityResult(293, 517, null);
		assertEquals(PuzzleSelectActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
		a.onActivityResult(277, 515, new Intent());
		Intent album = shadowOf(a).getNextStartedActivity();
		assertTrue(album.getBooleanExtra("is_direct", false));
		a.onActivityResult(2305, 528, null);
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("is_to_college_makeup", false));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeKeyHandsTheDownloadedApkToInstallService() {
		StartActivity a = start(new Intent());
		Config.getInstance().setDownloadAppFilePath("/sdcard/Download/myneed.apk");
		a.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(InstallService.class.getName(), target(service));
		assertEquals("/sdcard/Download/myneed.apk", service.getStringExtra("filepath"));
	}
}
