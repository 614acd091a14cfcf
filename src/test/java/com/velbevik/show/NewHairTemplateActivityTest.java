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
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MKDataProvider.class, MKDataProvider.AUTHORITY);
        server = new LoopbackServer().start();
        new File(Common.HAIR_TEMPLATE_DIR_PATH).mkdirs();
        new File(Common.SERVER_DIR_PATH).mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
        if (files != null) {
            files.stop(0);
        }
    }

    private NewHairTemplateActivity open(int page) {
        Config.getInstance().setHairTemplateDefaultPage(page);
        NewHairTemplateActivity activity = Robolectric.buildActivity(NewHairTemplateActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cell(NewHairTemplateActivity activity, int gridId, int index) {
        GridView grid = (GridView) activity.findViewById(gridId);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        return grid.getAdapter().getView(index, null, grid);
    }

    @Test
    public void downloadedTemplatesCanBeUsedAndDeleted() {
        for (int id : new int[] {801, 802}) {
            HairTemplateInfo hair = new HairTemplateInfo();
            hair.setId(id);
            hair.setName("Hair " + id);
            hair.setLocalDir("/sdcard/hair" + id + "/");
            MKDataHelper.saveHairTemplate(app.getContentResolver(), hair);
        }
        NewHairTemplateActivity activity = open(0);
        assertEquals(2, ((GridView) activity.findViewById(R.id.hair_downloaded_grid)).getAdapter().getCount());
        cell(activity, R.id.hair_downloaded_grid, 0).findViewById(R.id.hair_downloaded_delete).performClick();
        ((HairTemplateDownloadedFragment) activity.tabAdapter.getFragment(0)).popup.getContentView()
                .findViewById(R.id.hair_delete_ok).performClick();
        assertFalse(MKDataHelper.hasHairTemplate(app.getContentResolver(), 801));
        cell(activity, R.id.hair_downloaded_grid, 0).findViewById(R.id.hair_downloaded_use).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(802, shadowOf(activity).getResultIntent().getIntExtra("template_id", 0));
    }

    @Test
    public void aNewTemplateIsDownloadedFromTheServersListAndUsed() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("hs.hs"));
            zip.write("hair".getBytes());
        }
        byte[] zip = bytes.toByteArray();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/hair901.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(zip);
            }
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/hair901.zip";
        server.answers.put("GetHairTemplates", "{\"app_res_code\":\"200\",\"code\":1,\"list\":[{\"id\":1,\"items\":"
                + "[{\"id\":901,\"name\":\"Wave\",\"packagename\":\"" + url + "\",\"packagemd5\":\""
                + MD5Utils.md5OfBytes(zip) + "\",\"changecolor\":1}]}]}");
        NewHairTemplateActivity activity = open(1);
        until(() -> server.request("GetHairTemplates") != null
                && ((GridView) activity.findViewById(R.id.hair_template_grid)).getAdapter().getCount() == 1);
        Button select = (Button) cell(activity, R.id.hair_template_grid, 0).findViewById(R.id.hair_template_select);
        assertEquals(app.getString(R.string.hair_template_download), select.getText().toString());
        select.performClick();
        assertEquals(app.getString(R.string.hair_template_locked), ShadowToast.getTextOfLatestToast());
        Config.getInstance().setHairIsLocked(false);
        select.performClick();
        // not on Wi-Fi: the store asks first
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> app.getString(R.string.puzzle_template_downloaded_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(MKDataHelper.getHairTemplateLocalDir(app.getContentResolver(), 901), "hs.hs").exists());
        cell(activity, R.id.hair_template_grid, 0).findViewById(R.id.hair_template_select).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(901, shadowOf(activity).getResultIntent().getIntExtra("template_id", 0));
    }
}
