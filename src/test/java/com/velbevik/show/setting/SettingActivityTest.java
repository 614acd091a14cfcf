package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private static SettingActivity settings(boolean newBadge) {
		return Robolectric.buildActivity(SettingActivity.class,
				new Intent().putExtra("setting_new", newBadge)).setup().get();
	}

	@Test
	public void togglesAreKeptInConfig() {
		Config config = Config.getInstance();
		boolean autoSave = config.isAutoSave();
		SettingActivity a = settings(false);
		a.findViewById(R.id.chkSettingAutoSave).performClick();
		assertEquals(!autoSave, config.isAutoSave());
		a.findViewById(R.id.mobile_album).performClick();
		assertTrue(config.isSystemAlbum());
		a.findViewById(R.id.meika_album).performClick();
		assertFalse(config.isSystemAlbum());
		a.findViewById(R.id.btn_direct_to_camera).performClick();
		assertTrue(config.isDirectToCamera());
		assertTrue(MobclickAgent.RECORDS.contains("event settings_launchcam on"));
		boolean loadImages = config.isLoadImageWithoutWifi();
		a.findViewById(R.id.cb_load_without_wifi).performClick();
		assertEquals(!loadImages, config.isLoadImageWithoutWifi());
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
		assertEquals(View.GONE, a.findViewById(R.id.setting_new).getVisibility());

		a.findViewById(R.id.about_close).performClick();
		assertEquals(513, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
