/*
 * Robolectric tests for Share sign-in and sharing for the sina and qzone sources. Results are
 * gathered as strings in events through the two listeners. Callbacks may come later, so await
 * idles and sleeps until enough events exist, and the assertions then check order and content. One
 * test resets the singleton by reflection to check that the token kept by ShareDataManager brings
 * the session back.
 */
package com.velbevik.show.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Sign-in and share through the SDK stand-ins; the tokens ShareDataManager keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareTest {

    private final List<String> events = new ArrayList<>();
    private final List<Bundle> logins = new ArrayList<>();
    private Activity activity;

    private final ShareOauthListener oauth = new ShareOauthListener() {
        // Also keeps each token bundle in logins, in step with the events.
        public void onComplete(String source, Bundle token) { events.add("complete " + source); logins.add(token); }
        public void onError(String source, String error) { events.add("error " + source); }
        // onUserInfo is recorded under the word cancel.
        public void onUserInfo(String source, Bundle info) { events.add("cancel " + source); }
    };
    private final ShareRequestListener request = new ShareRequestListener() {
        public void onSuccess(String source, String response) { events.add("success " + source + " " + response); }
        public void onFailure(String source, String response) { events.add("failure " + source); }
        public void onIoError(String source, IOException e) { events.add("io " + source); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Idles the main looper and sleeps 10 ms, up to 200 times, for about two seconds of waiting,
     * stopping once events holds count entries. It never fails by itself, so a shortfall shows up
     * in the assertions.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void sinaSignInKeepsTheTokenAcrossARestart() throws Exception {
        Share.getInstance(activity).login(activity, "sina", oauth);
        await(2);
        // Sign-in reports twice: the first bundle carries the token, and the second has
        // get_nickname false.
        assertEquals("[complete sina, complete sina]", events.toString());
        assertNotNull(logins.get(0).getString("token"));
        assertFalse(logins.get(1).getBoolean("get_nickname", true));

        // a restart (new process): a new Share over what ShareDataManager kept
        Field instance = Share.class.getDeclaredField("instance");
        // Clearing the private static instance makes getInstance build a new Share, as after a
        // process restart.
        instance.setAccessible(true);
        instance.set(null, null);
        Share restarted = Share.getInstance(activity);
        assertTrue(restarted.isLoggedIn("sina"));
        assertEquals(logins.get(0).getString("token"), new ShareDataManager(activity).loadData("sina").getString("token"));
        // The user name is the openid with a weibo_ prefix.
        assertEquals("weibo_" + logins.get(0).getString("openid"), restarted.getUserName("sina"));
        restarted.logout("sina");
        assertFalse(restarted.isLoggedIn("sina"));
    }

    @Test
    public void sinaShareSendsTheTextAndPictureOrFails() throws Exception {
        Share share = Share.getInstance(activity);
        share.login(activity, "sina", oauth);
        await(2);
        File picture = File.createTempFile("cover", ".jpg");
        // An empty file is enough to serve as the picture.
        new FileOutputStream(picture).close();
        Bundle params = new Bundle();
        params.putString("content", "my new look");
        params.putString("coverpath", picture.getPath());
        share.share(activity, "sina", params, request);
        await(3);
        assertTrue(events.get(2), events.get(2).startsWith("success sina "));
        // substring(13) drops the prefix "success sina " (7 + 1 + 4 + 1 = 13 characters), leaving
        // the JSON response, whose text is the content that was sent.
        assertEquals("my new look", new JSONObject(events.get(2).substring(13)).getString("text"));

        // A path to a file that does not exist makes the share report an IO error.
        params.putString("coverpath", picture.getPath() + ".missing");
        share.share(activity, "sina", params, request);
        await(4);
        assertEquals("io sina", events.get(3));
    }

    @Test
    public void qzoneShareUsesTheStoredQqToken() throws Exception {
        Bundle token = new Bundle();
        token.putString("token", "qq-token");
        token.putString("openid", "qq-openid");
        // Expires one minute ahead, so the stored token counts as valid and qzone is signed in
        // without any login call.
        token.putLong("expire", System.currentTimeMillis() + 60000);
        new ShareDataManager(activity).saveAccessToken("qzone", token);
        Share share = Share.getInstance(activity);
        assertTrue(share.isLoggedIn("qzone"));
        Bundle params = new Bundle();
        params.putString("content", "hello qzone");
        params.putString("coverpath", "/sdcard/cover.jpg");
        share.share(activity, "qzone", params, request);
        await(1);
        // The qzone share succeeds with a null response.
        assertEquals("[success qzone null]", events.toString());
    }

    @Test
    public void unknownSourceSignInFails() throws Exception {
        // An unknown source fails at once, so no await is needed.
        Share.getInstance(activity).login(activity, "weixin", oauth);
        assertEquals("[error weixin]", events.toString());
    }
}
