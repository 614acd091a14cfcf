/*
 * Robolectric tests for HairTemplateDownloader against an in-process HttpServer that serves a
 * one-entry zip. A download with the zip's digest must fire start then success. It must unzip into
 * a folder named by the MD5 of the URL and record that folder as the template's local directory in
 * the database. A bad digest or an unreachable server must fire start then failed, leaving no row
 * and no folder.
 */
package com.velbevik.show.theards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The hair template download: zip from a loopback server, md5 check, unzip, database row, listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HairTemplateDownloaderTest {

    private HttpServer server;
    private byte[] zip;
    private final List<String> events = new ArrayList<>();

    @Before
    public void serveZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A single entry, hair.cfg, so its presence after the download proves the unzip ran.
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            zos.putNextEntry(new ZipEntry("hair.cfg"));
            zos.write("Template=5".getBytes());
        }
        zip = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hair5.zip", exchange -> {
            // The exact length is sent so that the client reads the whole body.
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(zip);
            }
        });
        server.start();
        // Creates the template root so that downloads have somewhere to unzip into.
        new File(Common.HAIR_TEMPLATE_DIR_PATH).mkdirs();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void download(String url, String md5) throws Exception {
        HairTemplateItemInfo item = new HairTemplateItemInfo();
        item.setId(5);
        item.setPackagename(url);
        item.setPackageMD5(md5);
        HairTemplateDownloader downloader = new HairTemplateDownloader(RuntimeEnvironment.getApplication(), item,
                new HairTemplateDownloader.OnDownlaoderListener() {
                    public void onDownloadStart(HairTemplateItemInfo info) { events.add("start"); }
                    // Progress is ignored so that events holds only the start and outcome
                    // sequence.
                    public void onDownloadProgress(HairTemplateItemInfo info, int percent) { }
                    public void onDownloadSuccess(HairTemplateItemInfo info) { events.add("success"); }
                    public void onDownloadFailed(HairTemplateItemInfo info) { events.add("failed"); }
                });
        downloader.start();
        // Waits up to ten seconds for the download thread, then idles the main looper so that any
        // listener calls queued there run before the assertions.
        downloader.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hair5.zip";
    }

    @Test
    public void downloadsUnzipsAndSaves() throws Exception {
        // The digest is upper-cased, so success here shows that the check accepts that case.
        download(url(), MD5Utils.md5OfBytes(zip).toUpperCase());

        assertEquals(List.of("start", "success"), events);
        // The unzip folder is named by the MD5 of the URL, not of the zip.
        String dir = Common.HAIR_TEMPLATE_DIR_PATH + "/" + MD5Utils.md5OfBytes(url().getBytes()) + "/";
        assertTrue(new File(dir, "hair.cfg").isFile());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertTrue(MKDataHelper.hasHairTemplate(resolver, 5));
        assertEquals(dir, MKDataHelper.getHairTemplateLocalDir(resolver, 5));
    }

    @Test
    public void badMd5AndNoNetworkFail() throws Exception {
        download(url(), "00000000000000000000000000000000");
        int closedPort;
        // Opening and closing a socket on port 0 yields a port nothing listens on, so the second
        // download cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        download("http://127.0.0.1:" + closedPort + "/hair5.zip", MD5Utils.md5OfBytes(zip));

        assertEquals(List.of("start", "failed", "start", "failed"), events);
        assertFalse(MKDataHelper.hasHairTemplate(RuntimeEnvironment.getApplication().getContentResolver(), 5));
        assertFalse(new File(Common.HAIR_TEMPLATE_DIR_PATH + "/" + MD5Utils.md5OfBytes(url().getBytes())).exists());
    }
}
