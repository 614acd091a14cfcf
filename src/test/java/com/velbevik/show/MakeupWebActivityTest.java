/*
 * Opens MakeupWebActivity on the loopback server's "tutorial" path and drives its WebView client
 * and download listener directly. One instance follows an app link that starts AlbumActivity and
 * then finishes after a short delay. A second instance queues a download with DownloadManager and
 * returns 528 from learn more.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velbevik.show.photopicker.AlbumActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MakeupWebActivityTest {
	private LoopbackServer server;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aPageLinkRunsItsActionADownloadLinkDownloadsAndLearnMoreReturns528() {
		// The URL is built from "show.server", so setUp's server has to be running before this
		// point.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupWebActivity.class)
				.putExtra("url", System.getProperty("show.server") + "tutorial").putExtra("title", "Tutorial")
				.putExtra("is_makeup", true);
		MakeupWebActivity page = Robolectric.buildActivity(MakeupWebActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webViewMessage);
		// The client returns true for the app link and starts the album.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"appscheme://promo-host.example/go/?action=mlcz"));
		assertEquals(AlbumActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// 600 ms of clock lets the delayed finish run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(page.isFinishing());

		// A second instance built from the same intent.
		MakeupWebActivity tutorial = Robolectric.buildActivity(MakeupWebActivity.class, intent).setup().get();
		WebView tutorialWeb = tutorial.findViewById(R.id.webViewMessage);
		// The listener is called directly with an empty user agent, content disposition and MIME
		// type, and a length of 1.
		shadowOf(tutorialWeb).getDownloadListener().onDownloadStart("http://127.0.0.1:1/look.apk", "", "", "", 1);
		// The shadow DownloadManager records the queued request, and its URI is the link that was
		// passed in.
		assertEquals("http://127.0.0.1:1/look.apk", shadowOf(shadowOf((android.app.DownloadManager) tutorial
				.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequest(0)).getUri().toString());
		tutorial.findViewById(R.id.learn_more_course).performClick();
		assertEquals(528, shadowOf(tutorial).getResultCode());
	}
}
