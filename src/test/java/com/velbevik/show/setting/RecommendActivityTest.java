/*
 * Robolectric tests for the recommend screen's share rows. Each checks what happens when the
 * needed app is missing, when the user is not yet signed in, and when sharing goes ahead.
 * Installed apps are faked through the shadow package manager. Sign-in state lives in the Share
 * singleton, so tests log out first. External storage is marked mounted before each test so that
 * the cover image at Common.RECOMMEND_LARGE_PATH can be written.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiImplV10;
import com.velbevik.show.Common;
import com.velbevik.show.LoopbackServer;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.sns.Share;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Registers a package with the shadow package manager so that the activity sees that app as
	 * installed.
	 */
	private static void install(RecommendActivity a, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(a.getPackageManager()).installPackage(info);
	}

	@Test
	public void weixinRowsSendThePageToChatOrMoments() {
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		a.findViewById(R.id.recommend_weixin).performClick();
		// Without the app, the row only shows the install toast; WXApiImplV10.lastReq holds the
		// last request sent.
		assertEquals(a.getString(R.string.save_share_weixin_install), ShadowToast.getTextOfLatestToast());

		install(a, "com.tencent.mm");
		a.findViewById(R.id.recommend_weixin).performClick();
		assertEquals(a.getString(R.string.recommend_title), WXApiImplV10.lastReq.message.title);
		// The weixin row targets a chat session, while the friends row targets the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXApiImplV10.lastReq.scene);
		a.findViewById(R.id.recommend_friends).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXApiImplV10.lastReq.scene);
	}

	@Test
	public void weiboSignsInThenSharesTheSavedCover() {
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		Share.getInstance(a).logout("sina"); // the Share singleton outlives a test
		a.findViewById(R.id.recommend_sina).performClick();
		// Runs the posted sign-in work, after which the share screen starts with the sina tag.
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareTo.class.getName(), share.getComponent().getClassName());
		assertEquals("sina", share.getStringExtra("tag"));

		a.findViewById(R.id.recommend_sina).performClick(); // signed in now
		share = shadowOf(a).getNextStartedActivity();
		// Once signed in, the click passes the cover file's path, and that file exists on the
		// mounted storage.
		assertEquals(Common.RECOMMEND_LARGE_PATH, share.getStringExtra("coverpath"));
		assertTrue(new File(Common.RECOMMEND_LARGE_PATH).isFile());
	}

	@Test
	public void qzoneSignsInThroughQqThenShares() throws Exception {
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		install(a, "com.tencent.mobileqq");
		a.share.qqLogout(a); // the Share singleton outlives a test
		// Kept in try/finally so that a failed wait cannot leave the server running for later
		// tests.
		AppServer.start(); // answers the QQ user info asked after sign-in
		try {
			a.findViewById(R.id.recommend_qzone).performClick();
			LoopbackServer.until(() -> a.share.isLoggedIn("qzone"));
		} finally {
			AppServer.stop();
		}
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.recommend_qzone).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("qzone", share.getStringExtra("tag"));
		assertEquals(Common.RECOMMEND_LARGE_PATH, share.getStringExtra("coverpath"));
		// Signs out again so that the singleton does not carry the qzone session into other tests.
		a.share.qqLogout(a);
	}

	@Test
	public void qqShareIsAnsweredBySdk() {
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		install(a, "com.tencent.mobileqq");
		a.findViewById(R.id.recommend_qq).performClick();
		// Idles the main looper so the SDK's answer is delivered and the success toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
	}
}
