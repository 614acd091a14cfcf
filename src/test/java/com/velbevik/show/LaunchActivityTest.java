package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velbevik.show.server.data.PromotionInfo;
import com.velbevik.show.utils.MD5Utils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
	private LoopbackServer server;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static LaunchActivity launch(Intent intent) {
		return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
	}

	private static String started(LaunchActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void splashFetchesStartupConfigThenGoesHome() throws Exception {
		Config.getInstance().updateLastVersionCode(); // this version has run before: no guide
		server.answers.put("UpdateDeviceToken2", "{\"code\":1,\"info\":{\"showappbar\":1,\"hairversion\":7,"
				+ "\"appversion\":{\"ver\":\"9.9\",\"upgradeurl\":\"http://127.0.0.1:1/v.htm\"}}}");
		LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		LoopbackServer.until(() -> "9.9".equals(Config.getInstance().getVersion()));
		assertTrue(Config.getInstance().isShowAppbar());
		assertTrue(server.request("UpdateDeviceToken2").contains("\"cpu\""));
		idle(3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("handle_promotion", true));
		assertFalse(next.getBooleanExtra("download_app", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstRunShowsGuideWhoseLastPageEntersHome() {
		LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
		idle(4);
		assertNull(started(activity));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));

		pager.setCurrentItem(4);
		idle(1);
		lastPageButton(pager).performClick();
		assertEquals(StartActivity.class.getName(), started(activity));
	}

	@Test
	public void guideFromSettingsOnlyCloses() {
		LaunchActivity activity = launch(new Intent().putExtra("force_first", true));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_pager);
		assertEquals(View.GONE, activity.findViewById(R.id.default_layout).getVisibility());
		pager.setCurrentItem(4);
		idle(1);
		lastPageButton(pager).performClick();
		assertNull(started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cachedPromotionShowsAndATapOpensIt() throws Exception {
		Config.getInstance().updateLastVersionCode();
		String icon = "http://127.0.0.1:1/promotion.png";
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

		promotion.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("handle_promotion", false));
	}

	@Test
	public void serverDownAndNoPromotionStillGoHome() throws Exception {
		System.setProperty("show.server", "http://127.0.0.1:1/app/"); // nothing listens there
		Config.getInstance().updateLastVersionCode();
		LaunchActivity activity = launch(new Intent(Intent.ACTION_MAIN));
		idle(3);
		assertEquals(StartActivity.class.getName(), started(activity));
		assertFalse(Config.getInstance().isShowAppbar());
	}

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
