/*
 * Exercises TemplateActivity, the template store, against AppServer, a loopback server started for
 * each test whose log records the requests and whose data holds the JSON it serves. setUp creates
 * the template and server folders, reports external storage as mounted with block counts
 * registered in ShadowStatFs, and sets Common.cityFlagB. store() opens the activity and waits for
 * its one template cell. The tests follow a template from download to its use in PuzzleActivity,
 * check the version against the cached list, handle a server that is down, and cover downloads
 * that are cancelled or fail their md5 check.
 */
package com.velbevik.show.mosaic;

import static com.velbevik.show.mosaic.PuzzleActivityTest.laidOut;
import static com.velbevik.show.mosaic.PuzzleActivityTest.open;
import static com.velbevik.show.mosaic.PuzzleActivityTest.openTab;
import static com.velbevik.show.mosaic.PuzzleSelectActivityTest.photo;
import static com.velbevik.show.mosaic.PuzzleSelectActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.AppServer;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.utils.FileUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The template store: version check and cached list, tabs, previews, download with progress and cancel, use. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {
	private AppServer server;
	private ContentResolver resolver;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// A new server per test, stopped again in tearDown, so request logs and data changes do
		// not carry over between tests.
		server = AppServer.start();
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The tests read, write and delete the cached list, templateJson, under SERVER_DIR_PATH,
		// so both folders must exist first.
		new File(Common.TEMPLATE_DIR_PATH).mkdirs();
		new File(Common.SERVER_DIR_PATH).mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are the storage path, then 1000 blocks in total, 1000 free and 1000
		// available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Common.cityFlagB = true;
	}

	@After
	public void tearDown() {
		AppServer.stop();
	}

	private static TemplateActivity store(Intent intent) throws Exception {
		TemplateActivity store = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
		GridView grid = store.findViewById(R.id.puzzle_template_gridview);
		// Every list served in these tests holds one template, so a single grid cell means the
		// list has loaded.
		until(() -> grid.getChildCount() == 1);
		return store;
	}

	/** Download on mobile data: the store asks first. */
	private static void download(Button button) {
		// Reads the latest dialog, so it must come right after the click that raised it.
		button.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aTemplateDownloadedInTheStoreIsListedAndAppliedByThePuzzle() throws Exception {
		// open() builds a puzzle from two photos. btn_more then starts the store for a result,
		// whose intent is reused both to open the store and to deliver its answer.
		PuzzleActivity puzzle = open(photo("red.png", Color.RED), photo("blue.png", Color.BLUE));
		puzzle.findViewById(R.id.btn_more).performClick();
		ShadowActivity.IntentForResult request = shadowOf(puzzle).getNextStartedActivityForResult();

		TemplateActivity store = store(request.intent);
		// After the first load the server's version 1 is saved under "puzzle_template_ver" and the
		// list is cached in templateJson.
		assertEquals(1, prefs.getInt("puzzle_template_ver", 0));
		assertTrue(new File(Common.SERVER_DIR_PATH, "templateJson").isFile());
		assertEquals(View.GONE, store.tabNewImages[0].getVisibility()); // the open tab
		assertEquals(View.VISIBLE, store.tabNewImages[1].getVisibility()); // a new template there

		View cell = ((GridView) store.findViewById(R.id.puzzle_template_gridview)).getChildAt(0);
		Button button = cell.findViewById(R.id.template_download);
		download(button);
		// Template 1101 counts as downloaded once MKDataHelper has it and the button is visible
		// again. Only then are its "use" label, the full progress bar and the store's RESULT_OK
		// checked.
		until(() -> MKDataHelper.hasTemplate(resolver, 1101) && button.getVisibility() == View.VISIBLE);
		assertEquals(store.getString(R.string.use_puzzle), button.getText().toString());
		assertEquals(100, ((android.widget.ProgressBar) cell.findViewById(R.id.template_progress)).getProgress());
		assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());

		cell.findViewById(R.id.template_image).performClick(); // the preview, whose button now says "use"
		until(() -> store.popView.findViewById(R.id.puzzle_template_pop_download) != null);
		View preview = store.popView.findViewById(R.id.puzzle_template_pop_image);
		until(() -> preview.getBackground() != null); // off Wi-Fi: the small thumb
		Button use = store.popView.findViewById(R.id.puzzle_template_pop_download);
		assertEquals(store.getString(R.string.use_puzzle), use.getText().toString());
		use.performClick();
		assertTrue(store.isFinishing());
		// Using a template finishes the store with result code 1, not RESULT_OK (-1), and carries
		// "template_id" 1101.
		assertEquals(1, shadowOf(store).getResultCode());
		Intent result = shadowOf(store).getResultIntent();
		assertEquals(1101, result.getIntExtra("template_id", 0));

		// The puzzle receives code 1 and applies the template. It stores the template's local
		// folder under "puzzle_template_path".
		shadowOf(puzzle).receiveResult(request.intent, 1, result);
		until(() -> laidOut(puzzle, 2));
		String dir = MKDataHelper.getTemplateLocalDir(resolver, 1101);
		assertEquals(dir, prefs.getString("puzzle_template_path", null));
		assertTrue(new File(dir, "template_2.json").isFile());
		openTab(puzzle, R.id.btn_puzzle_simple, 1 + 1 + 4); // server, downloaded, built-in
		assertNotNull(puzzle.moreTemplatesLayout.findViewById(1101));
	}

	@Test
	public void aCurrentVersionWithoutTheCachedListFetchesTheList() throws Exception {
		// The saved version equals the server's but the cached list is missing, so the store must
		// fetch the list with GetTemplates anyway.
		prefs.edit().putInt("puzzle_template_ver", 1).commit();
		new File(Common.SERVER_DIR_PATH, "templateJson").delete();
		store(new Intent().putExtra("template_num", 2));
		assertTrue(server.log.stream().anyMatch(r -> r.startsWith("GetTemplates ")));
	}

	@Test
	public void withTheServerDownAndNoCachedListTheStoreSaysSo() throws Exception {
		AppServer.stop(); // nothing answers at its address any more
		new File(Common.SERVER_DIR_PATH, "templateJson").delete();
		TemplateActivity store = Robolectric.buildActivity(TemplateActivity.class, new Intent().putExtra("template_num", 2)).setup().get();
		// The progress layout hides when the request fails. The toast is read only after that.
		until(() -> store.progressLayout.getVisibility() == View.GONE);
		assertEquals(store.getString(R.string.feedback_nt_timeout), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCancelledOrBadDownloadFailsOnceAndSavesNothing() throws Exception {
		// The latch holds the slow server's handler until the test counts it down, so the download
		// is still in flight when cancel is clicked.
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				return;
			}
			// Once released, the handler answers with 8192 zero bytes, which the cancelled
			// download must not keep.
			exchange.sendResponseHeaders(200, 8192);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(new byte[8192]);
			}
		});
		slow.start();
		try {
			// the stored list is as new as the server's: it is read from the cache, not fetched
			prefs.edit().putInt("puzzle_template_ver", 1).commit();
			// The cache is built from the server's own list with the same version 1, so only
			// TemplateVersion is requested and the list comes from disk.
			FileUtils.writeTextLine(Common.SERVER_DIR_PATH + "/templateJson", "{\"code\":1,\"ver\":1,\"list\":"
					+ server.data.getAsJsonObject("puzzletemplates").get("list") + "}");
			TemplateActivity store = store(new Intent().putExtra("template_num", 2));
			assertTrue(server.log.stream().anyMatch(r -> r.startsWith("TemplateVersion ")));
			assertFalse(server.log.stream().anyMatch(r -> r.startsWith("GetTemplates ")));
			GetTemplateItemInfo item = store.templates.get(0).getItems().get(0);
			// Points the first item's package at the slow server. Because the handler waits, the
			// cancel always lands mid-download.
			item.setPackagename("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.zip");
			View cell = ((GridView) store.findViewById(R.id.puzzle_template_gridview)).getChildAt(0);
			download((Button) cell.findViewById(R.id.template_download));
			// The loading layout shows while the download runs. Cancel is pressed only once it is
			// visible.
			until(() -> cell.findViewById(R.id.template_loading_layout).getVisibility() == View.VISIBLE);
			// Clears earlier toasts, so the count below covers only what the cancel produces.
			ShadowToast.reset();
			cell.findViewById(R.id.down_cancel).performClick();
			// Lets the handler answer after the cancel so the download thread can finish.
			answer.countDown();
			until(() -> !item.isDownloading());
			// Runs whatever the download queued on the main looper. Exactly one failure toast is
			// expected, and no template is stored.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(store.getString(R.string.puzzle_template_downloaded_failed), ShadowToast.getTextOfLatestToast());
			assertFalse(MKDataHelper.hasTemplate(resolver, 1101));
		} finally {
			// Stops the slow server even when an assertion above fails.
			slow.stop(0);
		}

		// a package that does not match its md5
		GetTemplateItemInfo bad = new GetTemplateItemInfo();
		bad.setId(1201);
		bad.setPackagename(System.getProperty("show.server") + "files/puzzle-1201.zip");
		bad.setPackageMD5("0123456789abcdef0123456789abcdef");
		List<String> events = new ArrayList<>();
		TemplateDownloader downloader = new TemplateDownloader(RuntimeEnvironment.getApplication(), bad, 1,
				new TemplateDownloader.OnDownlaoderListener() {
					public void onDownloadStart(GetTemplateItemInfo info) { events.add("start"); }
					public void onDownloadProgress(GetTemplateItemInfo info, int progress) { }
					public void onDownloadSuccess(GetTemplateItemInfo info) { events.add("success"); }
					public void onDownloadFailed(GetTemplateItemInfo info) { events.add("failed"); }
				});
		downloader.start();
		// Waits up to 10 s for the thread. It then idles the main looper so callbacks queued there
		// reach the events list.
		downloader.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly "start" then "failed": the md5 mismatch ends the download without success and
		// leaves nothing for 1201.
		assertEquals(List.of("start", "failed"), events);
		assertFalse(MKDataHelper.hasTemplate(resolver, 1201));
	}
}
