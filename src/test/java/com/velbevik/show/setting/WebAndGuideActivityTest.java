/*
 * Robolectric tests for WebActivity and the makeup guide screen. WebActivity is driven through its
 * intent extras and ShadowWebView. The tests cover the loaded URL, refresh, back and the history
 * arrows, downloads, in-app links and the offline layout. A POST of the device token is checked
 * through a custom shadow. The guide test checks the two screens it opens and that it closes on a
 * later result.
 */
package com.velbevik.show.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.velbevik.show.DetectActivity;
import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebAndGuideActivityTest {

	/**
	 * Builds a set-up page for the given url, titled T.
	 */
	private static WebActivity web(String url) {
		return Robolectric.buildActivity(WebActivity.class,
				new Intent().putExtra("url", url).putExtra("title", "T")).setup().get();
	}

	@Test
	public void webPageLoadsWithTheChannelAndGoesBack() {
		WebActivity a = web("http://127.0.0.1:1/page.htm?x=1");
		WebView view = (WebView) a.findViewById(R.id.webViewMessage);
		// The channel is appended to the existing query as &gmid=local.
		assertEquals("http://127.0.0.1:1/page.htm?x=1&gmid=local", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.layout_network_error).getVisibility());

		a.findViewById(R.id.btn_web_refresh).performClick();
		// Refresh reloads the view exactly once.
		assertEquals(1, shadowOf(view).getReloadInvocations());
		a.findViewById(R.id.btn_back).performClick(); // no history: closes
		assertTrue(a.isFinishing());
	}

	/** Keeps what the page POSTs, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so the test can read them after the activity is built; postUrl stores both
		 * arguments instead of sending anything.
		 */
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String url, byte[] body) {
			PostingWebView.url = url;
			PostingWebView.body = body;
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void aBannerPagePostsTheDeviceToken() {
		Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("url", "http://127.0.0.1:1/spread").putExtra("need_post", true)).setup();
		assertEquals("http://127.0.0.1:1/spread", PostingWebView.url);
		// The body is a quoted Base64 string: the quotes are stripped, then it decodes to JSON
		// holding the channel and a sign field.
		String json = new String(java.util.Base64.getDecoder().decode(new String(PostingWebView.body).replace("\"", "")));
		assertTrue(json, json.contains("\"gmid\":\"local\"") && json.contains("\"sign\":"));
	}

	@Test
	public void theArrowsWalkTheHistory() {
		WebActivity a = web("http://127.0.0.1:1/a.htm");
		WebView view = (WebView) a.findViewById(R.id.webViewMessage);
		shadowOf(view).pushEntryToHistory("http://127.0.0.1:1/a.htm");
		// With one history entry there is nothing behind, so the backward arrow must not call
		// goBack.
		shadowOf((View) a.findViewById(R.id.btn_web_backward)).checkedPerformClick(); // first page: nothing
		assertEquals(0, shadowOf(view).getGoBackInvocations());
		shadowOf(view).pushEntryToHistory("http://127.0.0.1:1/b.htm"); // a link followed
		shadowOf((View) a.findViewById(R.id.btn_web_backward)).checkedPerformClick();
		// After a second entry, backward returns to the first page and forward returns to the
		// second.
		assertEquals("http://127.0.0.1:1/a.htm", view.getUrl());
		shadowOf((View) a.findViewById(R.id.btn_web_forward)).checkedPerformClick();
		assertEquals("http://127.0.0.1:1/b.htm", view.getUrl());
	}

	@Test
	public void backFollowsHistoryAndDownloadsGoToTheDownloadManager() {
		WebActivity a = web("http://127.0.0.1:1/page.htm");
		WebView view = (WebView) a.findViewById(R.id.webViewMessage);
		// Marks history as present so that back goes back instead of closing.
		shadowOf(view).setCanGoBack(true); // a link followed
		a.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(a.isFinishing());

		// A download started from the page is handed to DownloadManager as its first request, with
		// the same URI.
		shadowOf(view).getDownloadListener().onDownloadStart("http://127.0.0.1:1/app.apk", "", "", "", 10);
		DownloadManager downloads = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(Uri.parse("http://127.0.0.1:1/app.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
	}

	@Test
	public void anInAppLinkOpensItsScreenThenThePageCloses() {
		WebActivity a = web("http://127.0.0.1:1/page.htm");
		WebView view = (WebView) a.findViewById(R.id.webViewMessage);
		// shouldOverrideUrlLoading returns true for the app-scheme link and starts the screen
		// named by its action parameter.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"appscheme://promo-host.example/go/?action=setting"));
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());
		// The page does not finish at once; it closes within a second of looper time after the
		// screen starts.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void offlineShowsTheNetworkErrorLayout() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebActivity a = web("http://127.0.0.1:1/page.htm");
		// Offline, the error layout replaces the web view.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_network_error).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.webViewMessage).getVisibility());
	}

	@Test
	public void makeupGuideOpensAlbumOrModel() {
		XiaokaGuideActivity a = Robolectric.buildActivity(XiaokaGuideActivity.class).setup().get();
		a.findViewById(R.id.use_my_pic).performClick();
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		// Choosing my picture opens the album and clears is_first_in_makeup, which is read with a
		// default of true so that only a stored false passes.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_first_in_makeup", true));

		a.findViewById(R.id.xiaoka_guide_03).performClick();
		Intent model = shadowOf(a).getNextStartedActivity();
		assertEquals(DetectActivity.class.getName(), model.getComponent().getClassName());
		assertTrue(model.getBooleanExtra("makeupforxiaoka", false));
		// A result for request 258 closes the guide.
		a.onActivityResult(258, 0, null);
		assertTrue(a.isFinishing());
	}
}
