/*
 * Tests the launch screen under Robolectric against a LoopbackServer that is started before each
 * test and stopped after it. The cases cover the splash leading to StartActivity once the startup
 * config is fetched, the first-run clause dialog followed by the five-page guide, an ad page added
 * to the guide, a cached promotion, the guide opened with force_first, and a server that never
 * answers. The tests share the Config singleton and the "show.server" system property, which
 * LoopbackServer sets. Tests that need AppServer start and stop it themselves.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.server.data.DownloadAppInfo;
import com.velbevik.show.server.data.PromotionInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
	/**
	 * A new server is made for each test in setUp, so its answers and requests never carry over
	 * between tests.
	 */
	private LoopbackServer server;

	@Before
	public void setUp() throws Exception {
		// start publishes the server's URL in "show.server", so it has to run before any activity
		// sends a request.
		server = new LoopbackServer().start();
	}

	@After
	public void tearDown() {
		// stop also clears "show.server", so a later test does not reach this closed port.
		server.stop();
	}

	/**
	 * Advances the paused main looper's clock by the given number of seconds, running any work
	 * posted to come due in that window, such as the splash's delayed jump to home.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Builds the activity and runs it through create, start and resume, with the clause flag
	 * cleared first so the dialog stays away.
	 */
	private static LaunchActivity launch(Intent intent) {
		Config.getInstance().setNeedShowClause(false); // accepted on an earlier launch
		return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
	}

	/**
	 * Pops the next activity the shadow recorded as started, or returns null when there is none,
	 * so a test can assert that nothing was started.
	 */
	private static String started(LaunchActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void splashFetchesStartupConfigThenGoesHome() throws Exception {
		Config.getInstance().updateLastVersionCode(); // this version has run before: no guide
		// The startup config action answers with code 1, the app bar turned on and version "9.9",
		// and the next wait reads these back through Config.
		server.answers.put("UpdateDeviceToken2", "{\"code\":1,\"info\":{\"showappbar\":1,\"hairversion\":7,"
				+ "\"appversion\":{\"ver\":\"9.9\",\"upgradeurl\":\"http://127.0.0.1:1/v.htm\"}}}");
		LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		// The answer is stored off the main thread, so this polls until Config holds both the
		// version and the app bar flag.
		LoopbackServer.until(() -> "9.9".equals(Config.getInstance().getVersion()) && Config.getInstance().isShowAppbar());
		// The request body has already been decoded by LoopbackServer, and it carries a "cpu" key.
		assertTrue(server.request("UpdateDeviceToken2").contains("\"cpu\""));
		// Three seconds of clock is enough for the splash's delayed start of home to run.
		idle(3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		// Both extras default to true here, so these checks pass only if the extras are present
		// and false: home is asked neither to handle a promotion nor to download an app.
		assertFalse(next.getBooleanExtra("handle_promotion", true));
		assertFalse(next.getBooleanExtra("download_app", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchFetchCachesTheServersIconsWhereHomeReadsThem() throws Exception {
		AppServer.start(); // the replacement server and its icon files
		try {
			Config config = Config.getInstance();
			config.updateLastVersionCode();
			launch(new Intent(Intent.ACTION_MAIN));
			// Waits until both the promotion and the function slot are marked valid, which happens
			// once their icons are cached.
			LoopbackServer.until(() -> config.getPromotionValid() && config.getFunctionValid());
			// The cached icon file is named by the MD5 of the icon URL's bytes and kept under
			// SERVER_DIR_PATH.
			assertTrue(new File(Common.SERVER_DIR_PATH, MD5Utils.md5OfBytes(config.getFunctionIcon().getBytes())).isFile());

			StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
			// Drops whatever the home screen started during its own setup, so the next started
			// activity that is read comes from the click.
			shadowOf(home).clearNextStartedActivities();
			home.findViewById(R.id.snap_tip).performClick(); // the function slot: a college link
			assertEquals(CollegeMainActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Stopping in finally keeps AppServer from staying up after a failed assert.
			AppServer.stop();
		}
	}

	@Test
	public void firstRunShowsTheClauseThenTheGuideWhoseLastPageEntersHome() {
		// This builds without launch(), so the stored clause flag stays as it is and the dialog
		// shows.
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Dialog clause = ShadowDialog.getLatestDialog();
		assertTrue(clause.isShowing());
		idle(4);
		assertNull(((ViewPager) activity.findViewById(R.id.theme_pager)).getAdapter()); // nothing goes on until it is accepted
		((CheckBox) clause.findViewById(R.id.tooltip_not_show)).setChecked(true);
		// The "not show" box is ticked before OK, which is why the flag reads false right after
		// the click.
		clause.findViewById(R.id.tooltip_ok).performClick();
		assertFalse(Config.getInstance().isNeedShowClause());
		idle(4);
		// Nothing is started, because the guide shows in place on this activity.
		assertNull(started(activity));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_pager);
		assertEquals(5, pager.getAdapter().getCount());
		// The first run also broadcasts an install-shortcut intent.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));

		// Index 4 is the last of the five pages; idling for a second lets the pager lay it out
		// before its button is looked up.
		pager.setCurrentItem(4);
		idle(1);
		lastPageButton(pager).performClick();
		assertEquals(StartActivity.class.getName(), started(activity));
	}

	@Test
	public void anAdPageJoinsTheGuideAndItsTickedBoxDownloadsTheApp() throws Exception {
		AppServer.start();
		try {
			Config config = Config.getInstance();
			// Stores a download app whose url points at a file on the server named by
			// "show.server", and whose icon is on port 1.
			config.saveDownloadAppInfo(new Gson().fromJson("{\"url\":\"" + System.getProperty("show.server")
					+ "files/promotion-1.jpg\",\"icon\":\"http://127.0.0.1:1/ad.png\",\"packagename\":\"com.example.ad\"}",
					DownloadAppInfo.class));
			config.setDownloadAppValid(true); // as the launch fetch marks it once the icon is cached
			LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
			idle(8); // past the splash, and the promotion if the launch fetch's answer came first
			ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_pager);
			// Six pages: the five guide pages plus the ad page.
			assertEquals(6, pager.getAdapter().getCount());
			pager.setCurrentItem(5);
			idle(1);
			// Clicks the second child of each page unless that child is a CheckBox, so the ad
			// page's tick box is left alone and only the button is clicked.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				View button = page instanceof ViewGroup ? ((ViewGroup) page).getChildAt(1) : null;
				if (button != null && !(button instanceof android.widget.CheckBox)) { // the last page's button
					button.performClick();
				}
			}
			Intent home = shadowOf(activity).getNextStartedActivity();
			// The default is false, so this passes only if home is told to download the app.
			assertTrue(home.getBooleanExtra("download_app", false));

			// Mounted external storage gives the download somewhere to write.
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			Robolectric.buildActivity(StartActivity.class, home).setup();
			idle(2); // StartInitTask
			// Polls until the stored download path names a file that exists.
			LoopbackServer.until(() -> config.getDownloadAppFilePath() != null && new File(config.getDownloadAppFilePath()).isFile());
		} finally {
			AppServer.stop();
		}
	}

	@Test
	public void refusingTheClauseClosesAndTheNextLaunchAsksAgainThenGuides() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Refusing the clause finishes the activity and leaves the clause flag set.
		ShadowDialog.getLatestDialog().findViewById(R.id.tooltip_no).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(Config.getInstance().isNeedShowClause());

		// The flag is still set, so the second launch shows the clause again; this time OK is
		// clicked without ticking the box.
		LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.tooltip_ok).performClick();
		idle(4);
		assertNull(started(again)); // this version has not been past the clause yet: the guide
		// The guide has the same five pages as on a first run.
		assertEquals(5, ((ViewPager) again.findViewById(R.id.theme_pager)).getAdapter().getCount());
	}

	@Test
	public void guideFromSettingsOnlyCloses() {
		// An intent with the force_first extra and no action, as when the guide is opened from
		// settings.
		LaunchActivity activity = launch(new Intent().putExtra("force_first", true));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_pager);
		// The default layout is hidden, so the guide shows straight away.
		assertEquals(View.GONE, activity.findViewById(R.id.default_layout).getVisibility());
		pager.setCurrentItem(4);
		idle(1);
		lastPageButton(pager).performClick();
		// Here the last page's button starts nothing and only finishes the activity.
		assertNull(started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cachedPromotionShowsAndATapOpensIt() throws Exception {
		Config.getInstance().updateLastVersionCode();
		String icon = "http://127.0.0.1:1/promotion.png";
		// A cached promotion with id 3, whose icon URL points to port 1 and is never fetched; the
		// view reads the icon from the cache path instead.
		Config.getInstance().savePromotionInfo(new Gson().fromJson(
				"{\"id\":3,\"icon\":\"" + icon + "\",\"url\":\"photoapp://photoapp.example/go/?action=home\"}",
				PromotionInfo.class));
		Config.getInstance().setPromotionValid(true); // as PromotionThread marks it once the icon is cached
		LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
		idle(3);
		ImageView promotion = (ImageView) activity.findViewById(R.id.promotion_image);
		// read from where the icon threads write it
		assertEquals(Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(icon.getBytes()), shadowOf(
				((BitmapDrawable) promotion.getDrawable()).getBitmap()).getCreatedFromPath());

		// A tap on the promotion starts the next screen with handle_promotion set to true.
		promotion.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("handle_promotion", false));
	}

	@Test
	public void serverDownAndNoPromotionStillGoHome() throws Exception {
		// Overrides the address that setUp published; tearDown clears the property afterwards.
		System.setProperty("show.server", "http://127.0.0.1:1/app/"); // nothing listens there
		Config.getInstance().updateLastVersionCode();
		LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
		idle(3);
		// With no answer, home is still started once the three seconds have passed.
		assertEquals(StartActivity.class.getName(), started(activity));
		// No config arrived, so the app bar flag stays false.
		assertFalse(Config.getInstance().isShowAppbar());
	}

	/**
	 * Takes the first pager child that has exactly two children as the last page and returns its
	 * second child; it throws when no such child exists. Only the tests whose guide has no ad page
	 * use it.
	 */
	private static View lastPageButton(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page instanceof ViewGroup && ((ViewGroup) page).getChildCount() == 2) {
				return ((ViewGroup) page).getChildAt(1);
			}
		}
		throw new AssertionError("no last page");
	}
}
