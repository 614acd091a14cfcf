/*
 * Robolectric tests for the settings screen. Toggles write through to the Config singleton, rows
 * open the camera fix and about screens, and closing sets a result. The sina and qzone bind rows
 * sign in and out through Share. Config and Share outlive each test, so assertions compare against
 * the value read before the click, or log out first. One test removes the active network to check
 * that binding falls back to a dialog.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.LoopbackServer;
import com.velbevik.show.R;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.sns.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Builds a set-up screen whose setting_new extra decides whether the new badge shows.
	 */
	private static SettingActivity settings(boolean newBadge) {
		return Robolectric.buildActivity(SettingActivity.class,
				new Intent().putExtra("setting_new", newBadge)).setup().get();
	}

	@Test
	public void togglesAreKeptInConfig() {
		Config config = Config.getInstance();
		// Read first because Config persists between tests; the click must invert whatever value
		// it held.
		boolean autoSave = config.isAutoSave();
		SettingActivity a = settings(false);
		a.findViewById(R.id.chkSettingAutoSave).performClick();
		assertEquals(!autoSave, config.isAutoSave());
		// The two album rows are exclusive: one sets the system album flag and the other clears
		// it.
		a.findViewById(R.id.mobile_album).performClick();
		assertTrue(config.isSystemAlbum());
		a.findViewById(R.id.meika_album).performClick();
		assertFalse(config.isSystemAlbum());
		a.findViewById(R.id.btn_direct_to_camera).performClick();
		assertTrue(config.isDirectToCamera());
		// Turning direct-to-camera on also records this event in MobclickAgent.RECORDS.
		assertTrue(MobclickAgent.RECORDS.contains("event settings_launchcam on"));
		boolean loadImages = config.isLoadImageWithoutWifi();
		a.findViewById(R.id.cb_load_without_wifi).performClick();
		assertEquals(!loadImages, config.isLoadImageWithoutWifi());
		// Touching the wifi toggle also marks that the user has made a load setting.
		assertTrue(config.isRecordLoadSetting());
	}

	@Test
	public void rowsOpenCameraFixAndAboutAndDoneCloses() {
		SettingActivity a = settings(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_new).getVisibility());
		a.findViewById(R.id.setting_camera_fix).performClick();
		Intent fix = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraFixActivity.class.getName(), fix.getComponent().getClassName());
		assertTrue(fix.getBooleanExtra("is_from_setting", false));

		a.findViewById(R.id.about_layout).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Opening about hides the new badge that was shown at start.
		assertEquals(View.GONE, a.findViewById(R.id.setting_new).getVisibility());

		a.findViewById(R.id.about_close).performClick();
		// The close button finishes the screen with result code 513.
		assertEquals(513, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void sinaBindsThroughShareAndUnbinds() {
		SettingActivity a = settings(false);
		Share.getInstance(a).logout("sina"); // the Share singleton outlives a test
		TextView bind = (TextView) a.findViewById(R.id.sns_sina_bind);
		assertEquals(a.getString(R.string.setting_bind), bind.getText().toString());
		bind.performClick();
		// Binding completes on posted work, so the looper is idled before the label turns to
		// unbind and the name shows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.setting_unbind), bind.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sns_sina_name).getVisibility());

		// Unbinding takes effect at once, with no looper idle needed.
		bind.performClick();
		assertEquals(a.getString(R.string.setting_bind), bind.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.sns_sina_name).getVisibility());
	}

	@Test
	public void qzoneNeedsQqThenBindsAndUnbinds() throws Exception {
		SettingActivity a = settings(false);
		TextView bind = (TextView) a.findViewById(R.id.sns_qzone_bind);
		bind.performClick();
		// Without the package installed, the click shows only the install toast.
		assertEquals(a.getString(R.string.save_share_qq_qzone_install), ShadowToast.getTextOfLatestToast());

		android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new android.content.pm.ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(a.getPackageManager()).installPackage(qq);
		a.share.qqLogout(a); // the Share singleton outlives a test
		AppServer.start(); // answers the QQ user info asked after sign-in
		try {
			bind.performClick();
			// Waits for the label to flip to unbind rather than asserting at once.
			LoopbackServer.until(() -> a.getString(R.string.setting_unbind).equals(bind.getText().toString()));
		} finally {
			AppServer.stop();
		}
		bind.performClick();
		assertEquals(a.getString(R.string.setting_bind), bind.getText().toString());
	}

	@Test
	public void bindingWithoutNetworkShowsTheNetworkDialog() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SettingActivity a = settings(false);
		Share.getInstance(a).logout("sina");
		a.findViewById(R.id.sns_sina_bind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog shows and the label stays on bind, so nothing was signed in.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(a.getString(R.string.setting_bind), ((TextView) a.findViewById(R.id.sns_sina_bind)).getText().toString());
	}
}
