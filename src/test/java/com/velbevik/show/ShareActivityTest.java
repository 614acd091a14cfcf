/*
 * Drives the save-and-share screen under Robolectric. Each test puts a 60x80 magenta bitmap and an
 * action type on the application, then launches ShareActivity with auto-save, face id and point
 * extras. It then clicks one of the screen's views and checks what that click starts, saves,
 * broadcasts, toasts or returns. setUp marks external storage mounted and starts a LoopbackServer,
 * and tearDown stops it, so each test gets a new server; any result that arrives later is polled
 * for with LoopbackServer.until. The composer ShareTo is built from the very intent ShareActivity
 * starts, so the share path is followed across both activities.
 */
package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXApiImplV10;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.sns.ShareDataManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The save & share screen: auto-save, the SNS shares through the stand-ins, the ways on. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The Robolectric application cast to the app's own type; tests set the temp cache and action
     * type on it, which ShareActivity then reads.
     */
    private MyApplication app;
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The album path asserted below lies on external storage, so the state is set to mounted
        // before any activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new LoopbackServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and resumes the screen, then drains the main looper so that work posted during
     * creation runs before the test clicks anything. The photo reaches the screen through
     * setTempCache, not through the intent.
     */
    private ShareActivity open(int actionType, boolean autoSave) {
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        app.setTempCache(photo);
        app.setActionType(actionType);
        // The points extra {1, 2} is what the makeup case later reads back, expecting index 1 to
        // still be 2.
        Intent intent = new Intent(app, ShareActivity.class).putExtra("need_auto_save", autoSave)
                .putExtra("faceid", 0).putExtra("points", new int[] {1, 2});
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Registers a package with only its name set, so that the share path finds that app present on
     * the shadow package manager.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void autoSaveWritesTheJpegToTheAlbumAndShowsTheTip() throws Exception {
        // Action type 2 with auto-save on. One second of looper time lets the delayed save run,
        // and until keeps polling until the file has bytes and the tip has text.
        ShareActivity activity = open(2, true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        until(() -> activity.savedImagePath != null && new File(activity.savedImagePath).length() > 0
                && activity.autoSaveMessage.getText().length() > 0);
        assertTrue(activity.savedImagePath.contains("/DCIM/Camera/SHOW_"));
        assertEquals(app.getString(R.string.saved_to_system_album), activity.autoSaveMessage.getText().toString());
        // The first broadcast must be the media scan, which lists the new file in the system
        // album.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void sinaSignsInThenTheComposerSendsTheServersTextAndPicture() throws Exception {
        com.velbevik.show.server.AppServer.start(); // its text for a Weibo share (action 1001)
        try {
            // The composer is started for a result, so its intent is read with
            // getNextStartedActivityForResult; its two inputs, tag and coverpath, are checked.
            ShareActivity activity = open(3, false);
            activity.findViewById(R.id.sina).performClick();
            until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent compose = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("sina", compose.getStringExtra("tag"));
            assertTrue(new File(compose.getStringExtra("coverpath")).length() > 0);

            // ShareTo is built from that same intent, as Android would launch it. Its edit text is
            // filled later from the server's text, hence the wait.
            ShareTo shareTo = Robolectric.buildActivity(ShareTo.class, compose).setup().get();
            until(() -> shareTo.editText.length() > 0);
            assertEquals("Made over with Show today, try it too #Show#\t", shareTo.editText.getText().toString());
            // The counter shows the current length out of 140; the 45 characters of the text
            // above, including the tab, read 45/140.
            assertEquals(shareTo.editText.length() + "/140", shareTo.textCount.getText().toString());
            shareTo.editText.setText("my new look");
            shareTo.findViewById(R.id.share_to_send_btn).performClick();
            until(shareTo::isFinishing);
            // A successful send finishes the composer with result code 769 and shows the service's
            // toast; the server is stopped in finally even if an assertion fails.
            assertEquals(769, shadowOf(shareTo).getResultCode());
            assertEquals("Sina Weibo: Shared", ShadowToast.getTextOfLatestToast());
        } finally {
            com.velbevik.show.server.AppServer.stop();
        }
    }

    @Test
    public void aCancelledOrFailedPostGivesNoResult() throws Exception {
        // With a saved token the composer goes straight to sending. Here the cover path names no
        // file, the send ends in the timeout toast, and the screen stays open with no result.
        new ShareDataManager(app).saveAccessToken("sina", token("sina-token"));
        Intent compose = new Intent(app, ShareTo.class).putExtra("tag", "sina")
                .putExtra("coverpath", "/sdcard/no-such-cover.jpg").putExtra("is_from_college", true);
        ShareTo failed = Robolectric.buildActivity(ShareTo.class, compose).setup().get();
        failed.findViewById(R.id.share_to_send_btn).performClick();
        until(() -> app.getString(R.string.err_time_out).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!failed.isFinishing());

        // A second composer from the same intent: pressing back finishes it with RESULT_CANCELED.
        ShareTo cancelled = Robolectric.buildActivity(ShareTo.class, compose).setup().get();
        cancelled.findViewById(R.id.btn_back).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void weixinSessionAndTimelineGetTheImage() {
        install("com.tencent.mm");
        ShareActivity activity = open(1, false);
        activity.findViewById(R.id.weixin).performClick();
        // WXApiImplV10.lastReq holds the last request sent, so the session share can be read right
        // after the click, with no waiting.
        SendMessageToWX.Req session = WXApiImplV10.lastReq;
        assertTrue(session.message.mediaObject instanceof WXImageObject);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        activity.findViewById(R.id.friends).performClick();
        // The second click must produce a new request with the timeline scene rather than leave
        // the session one in place.
        assertNotEquals(session, WXApiImplV10.lastReq);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXApiImplV10.lastReq.scene);
    }

    @Test
    public void qqFriendAndQqAvatarGetTheSavedImage() throws Exception {
        install("com.tencent.mobileqq");
        ShareActivity activity = open(1, false);
        activity.findViewById(R.id.qq).performClick();
        // The upload's success shows only as the upload_success toast, so the test polls for it.
        until(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));

        // the avatar needs the college sign-in first
        activity.findViewById(R.id.btn_change_head_pic).performClick();
        assertEquals("com.velbevik.show.college.CollegeLoginActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // UserConfig is given the context, then a user with id 7 is saved alongside a qzone token;
        // this covers the sign-in the first click asked for.
        UserConfig.getInstance().setContext(app);
        UserInfo user = new UserInfo();
        user.setUserId("7");
        UserConfig.getInstance().saveUserInfo(user);
        new ShareDataManager(app).saveAccessToken("qzone", token("qq-token"));
        // Clearing the toasts keeps the earlier upload_success from satisfying the next wait.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_change_head_pic).performClick(); // on the same screen
        until(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreOpensTheSystemChooserWithTheImage() {
        ShareActivity activity = open(1, false);
        activity.findViewById(R.id.more).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT. Its stream URI is a file path, and
        // that file must already hold bytes.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_content_default), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void theWaysOnReturnTheirResults() {
        // Each row pairs a button id with the result code its click must finish with. A fresh
        // screen is opened for each row because every click finishes the activity.
        int[][] cases = {{R.id.btn_beauty, 515}, {R.id.btn_makeup, 516}, {R.id.btn_hair, 533}, {R.id.btn_puzzle, 517},
                {R.id.btn_take_photo, 514}, {R.id.back_to_home, 513}, {R.id.share_to_showbar, 529}, {R.id.banner_view, 519}};
        for (int[] c : cases) {
            ShareActivity activity = open(3, false);
            activity.findViewById(c[0]).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(c[1], shadowOf(activity).getResultCode());
            // Only in the 515 row is the temp cache checked to still hold a bitmap after
            // finishing.
            if (c[1] == 515) {
                assertNotNull(app.getTempCache());
            }
        }
        // By the end of the loop, one of the clicks has stored the puzzle path on the application.
        assertNotNull(app.getPathForPuzzle());
        ShareActivity makeup = open(3, false);
        makeup.findViewById(R.id.btn_makeup).performClick();
        // The makeup result carries the points extra back: index 1 is the 2 that open() passed in.
        assertEquals(2, shadowOf(makeup).getResultIntent().getIntArrayExtra("points")[1]);
    }

    @Test
    public void thePromotionPageOpensAndItsApkDownloads() throws Exception {
        String picture = "http://127.0.0.1:1/promo.png";
        Config.getInstance().saveActionInfo(new com.google.gson.Gson().fromJson(
                "{pictureurl:'" + picture + "',url:'http://127.0.0.1:1/promo'}", com.velbevik.show.server.data.ActionUrlInfo.class));
        Config.getInstance().setActionValid(true);
        // The promotion picture is looked up in SERVER_DIR_PATH under the MD5 of its URL's bytes.
        // Writing a PNG there puts the art in place before the screen opens.
        File art = new File(Common.SERVER_DIR_PATH, com.velbevik.show.utils.MD5Utils.md5OfBytes(picture.getBytes()));
        art.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(art)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareActivity activity = open(3, false);
        activity.findViewById(R.id.promotion_entrance).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.promotion_layout).getVisibility());
        android.webkit.WebView page = activity.findViewById(R.id.promotion_web_view);
        // The web view's download listener is called directly, as when the page links to an APK.
        // The URL must become the DownloadManager's first request.
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1:1/show.apk", "", "", "", 1);
        android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse("http://127.0.0.1:1/show.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    /**
     * Builds the bundle that saveAccessToken takes: a token, an openid, and an expiry one minute
     * ahead in epoch milliseconds, which is still in the future while the test runs.
     */
    private static Bundle token(String value) {
        Bundle token = new Bundle();
        token.putString("token", value);
        token.putString("openid", "openid-1");
        token.putLong("expire", System.currentTimeMillis() + 60000);
        return token;
    }
}
