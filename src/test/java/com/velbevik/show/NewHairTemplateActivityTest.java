/*
 * Tests the hair template store with mounted storage, MKDataProvider registered under its
 * authority so MKDataHelper calls reach it, and a LoopbackServer. Downloaded templates are saved
 * through MKDataHelper. The new tab's list comes either from a hairTemplateJson file cached in
 * SERVER_DIR_PATH or from the server's GetHairTemplates answer. Template packages are served by a
 * second HttpServer kept in files, which tearDown stops. open stores the default page in Config
 * before building the activity, and cell builds grid cells through the adapter.
 */
package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.MKDataProvider;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hair template store: the downloaded tab (use, delete) and the new tab (server list, download, use). */
@RunWith(RobolectricTestRunner.class)
public class NewHairTemplateActivityTest {
    private MyApplication app;
    private LoopbackServer server;
    /**
     * Only the download tests create this server, so it stays null otherwise and tearDown checks
     * for that.
     */
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering the provider lets the content resolver calls in these tests reach
        // MKDataProvider.
        Robolectric.setupContentProvider(MKDataProvider.class, MKDataProvider.AUTHORITY);
        server = new LoopbackServer().start();
        new File(Common.HAIR_TEMPLATE_DIR_PATH).mkdirs();
        new File(Common.SERVER_DIR_PATH).mkdirs();
        new File(Common.SERVER_DIR_PATH, "hairTemplateJson").delete(); // the list another test cached
        Common.cityFlagB = true; // a fresh start asks before the first download off Wi-Fi
    }

    @After
    public void tearDown() {
        server.stop();
        if (files != null) {
            files.stop(0);
        }
    }

    private NewHairTemplateActivity open(int page) {
        // The tests use page 0 for the downloaded tab and page 1 for the new tab.
        Config.getInstance().setHairTemplateDefaultPage(page);
        NewHairTemplateActivity activity = Robolectric.buildActivity(NewHairTemplateActivity.class).setup().get();
        // Idling lets the work posted during setup, such as list loading, run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Measures and lays out the grid at exactly 720x1200 so the adapter builds a cell for a sized
     * parent; the cell is new, built with no recycled view.
     */
    private static View cell(NewHairTemplateActivity activity, int gridId, int index) {
        GridView grid = (GridView) activity.findViewById(gridId);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        return grid.getAdapter().getView(index, null, grid);
    }

    @Test
    public void downloadedTemplatesCanBeUsedAndDeleted() {
        // Saves two templates, 801 and 802, each with its own local folder.
        for (int id : new int[] {801, 802}) {
            HairTemplateInfo hair = new HairTemplateInfo();
            hair.setId(id);
            hair.setName("Hair " + id);
            hair.setLocalDir("/sdcard/hair" + id + "/");
            MKDataHelper.saveHairTemplate(app.getContentResolver(), hair);
        }
        NewHairTemplateActivity activity = open(0);
        assertEquals(2, ((GridView) activity.findViewById(R.id.hair_downloaded_grid)).getAdapter().getCount());
        // a thumb opens its preview; the arrows page through the downloaded ones
        cell(activity, R.id.hair_downloaded_grid, 0).findViewById(R.id.hair_downloaded_thumb).performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.hair_downloaded_pager);
        activity.findViewById(R.id.hair_downloaded_next).performClick();
        // Next moves the pager from 0 to 1; two taps on previous then end at 0.
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.hair_downloaded_prev).performClick();
        activity.findViewById(R.id.hair_downloaded_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The delete tap opens the fragment's popup, and its OK removes template 801.
        cell(activity, R.id.hair_downloaded_grid, 0).findViewById(R.id.hair_downloaded_delete).performClick();
        ((HairTemplateDownloadedFragment) activity.tabAdapter.getFragment(0)).popup.getContentView()
                .findViewById(R.id.hair_delete_ok).performClick();
        assertFalse(MKDataHelper.hasHairTemplate(app.getContentResolver(), 801));
        // With 801 gone, 802 is first in the grid; using it returns result 1 with its id.
        cell(activity, R.id.hair_downloaded_grid, 0).findViewById(R.id.hair_downloaded_use).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(802, shadowOf(activity).getResultIntent().getIntExtra("template_id", 0));
    }

    @Test
    public void theCachedListIsSplitByTypeAndAThumbOpensItsPreview() throws Exception {
        // The cached list has two types: type 1 with one item and type 2 with two.
        try (java.io.FileWriter cache = new java.io.FileWriter(Common.SERVER_DIR_PATH + "/hairTemplateJson")) {
            cache.write("{\"list\":[{\"id\":1,\"items\":[{\"id\":911,\"name\":\"Short\"}]},{\"id\":2,\"items\":"
                    + "[{\"id\":921,\"name\":\"Long\"},{\"id\":922,\"name\":\"Curly\"}]}]}");
        }
        // With the new-version flag off, the cached list is used and, as checked below, no
        // GetHairTemplates request is sent.
        Config.getInstance().setIsNewHairVer(false);
        NewHairTemplateActivity activity = open(1);
        GridView grid = (GridView) activity.findViewById(R.id.hair_template_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(null, server.request("GetHairTemplates"));
        // The second type tab shows that type's two items.
        activity.findViewById(R.id.hair_type_tab1).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        // The second cell's thumb opens the overlay with the preview pager at item 1.
        cell(activity, R.id.hair_template_grid, 1).findViewById(R.id.hair_template_thumb).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hair_template_overlay).getVisibility());
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.hair_template_preview_pager)).getCurrentItem());
    }

    @Test
    public void aNewTemplateIsDownloadedFromTheServersListAndUsed() throws Exception {
        // A zip package holding a single entry, "hs.hs".
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("hs.hs"));
            zip.write("hair".getBytes());
        }
        byte[] zip = bytes.toByteArray();
        // A second server on a free port serves the zip.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/hair901.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(zip);
            }
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/hair901.zip";
        // The answer lists template 901 with the zip's URL in packagename and its MD5 in
        // packagemd5.
        server.answers.put("GetHairTemplates", "{\"app_res_code\":\"200\",\"code\":1,\"list\":[{\"id\":1,\"items\":"
                + "[{\"id\":901,\"name\":\"Wave\",\"packagename\":\"" + url + "\",\"packagemd5\":\""
                + MD5Utils.md5OfBytes(zip) + "\",\"changecolor\":1}]}]}");
        NewHairTemplateActivity activity = open(1);
        // Waits until the list request has arrived and the grid shows its one item.
        until(() -> server.request("GetHairTemplates") != null
                && ((GridView) activity.findViewById(R.id.hair_template_grid)).getAdapter().getCount() == 1);
        Button select = (Button) cell(activity, R.id.hair_template_grid, 0).findViewById(R.id.hair_template_select);
        assertEquals(app.getString(R.string.hair_template_download), select.getText().toString());
        // While hair is locked, the tap only shows the locked toast.
        select.performClick();
        assertEquals(app.getString(R.string.hair_template_locked), ShadowToast.getTextOfLatestToast());
        Config.getInstance().setHairIsLocked(false);
        select.performClick();
        // not on Wi-Fi: the store asks first
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the success toast shows.
        until(() -> app.getString(R.string.puzzle_template_downloaded_success).equals(ShadowToast.getTextOfLatestToast()));
        // The package has been unpacked into the template's local folder.
        assertTrue(new File(MKDataHelper.getHairTemplateLocalDir(app.getContentResolver(), 901), "hs.hs").exists());
        // Tapping the same cell again uses the template: result 1 with id 901.
        cell(activity, R.id.hair_template_grid, 0).findViewById(R.id.hair_template_select).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(901, shadowOf(activity).getResultIntent().getIntExtra("template_id", 0));
    }

    @Test
    public void aRunningDownloadCanBeCancelled() throws Exception {
        // The handler sends 1024 of the 4096 bytes it promised, then waits up to 10 seconds on
        // this latch before sending the rest, which keeps the download running while the test
        // cancels it.
        java.util.concurrent.CountDownLatch cancelled = new java.util.concurrent.CountDownLatch(1);
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/slow.zip", exchange -> {
            exchange.sendResponseHeaders(200, 4096);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(new byte[1024]);
                os.flush();
                cancelled.await(10, java.util.concurrent.TimeUnit.SECONDS);
                os.write(new byte[3072]);
            } catch (Exception e) {
                // the client may have gone
            }
        });
        files.start();
        server.answers.put("GetHairTemplates", "{\"app_res_code\":\"200\",\"code\":1,\"list\":[{\"id\":1,\"items\":[{\"id\":931,"
                + "\"name\":\"Slow\",\"packagename\":\"http://127.0.0.1:" + files.getAddress().getPort() + "/slow.zip\"}]}]}");
        NewHairTemplateActivity activity = open(1);
        until(() -> ((GridView) activity.findViewById(R.id.hair_template_grid)).getAdapter().getCount() == 1);
        Config.getInstance().setHairIsLocked(false);
        cell(activity, R.id.hair_template_grid, 0).findViewById(R.id.hair_template_select).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the cell's label change after the download starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Button cancel = (Button) cell(activity, R.id.hair_template_grid, 0).findViewById(R.id.hair_template_select);
        assertEquals(app.getString(R.string.cancel), cancel.getText().toString());
        // The cancel goes in before the latch is released, so the download ends through the
        // cancel.
        cancel.performClick();
        cancelled.countDown();
        // Polls until the failure toast shows.
        until(() -> app.getString(R.string.puzzle_template_downloaded_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MKDataHelper.hasHairTemplate(app.getContentResolver(), 931));
        // The button text goes back to the download label.
        assertEquals(app.getString(R.string.hair_template_download), cancel.getText().toString());
    }
}
