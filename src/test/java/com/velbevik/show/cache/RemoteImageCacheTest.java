/*
 * Checks RemoteImageCache end to end against a JDK HttpServer on loopback. One image is served and
 * the other path has no handler, which the JDK server answers with 404. The test checks four
 * things: both listener outcomes, the downloaded bytes on disk under the image id, and a second
 * request getting the very Bitmap held in memory.
 */
package com.velbevik.show.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The college screens' image cache: download into the disk folder, decode, keep in memory, tell the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteImageCacheTest {

    /**
     * Each test gets a fresh folder, so the file-length check sees only this test's download.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsDecodesAndCaches() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap encoded to PNG in memory; its byte count is both the Content-Length and the
        // expected file size at the end.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS pick a free port, read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            // The declared length equals the body written, so the client reads the whole image and
            // the response closes with it.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png.toByteArray());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        RemoteImageCache cache = new RemoteImageCache(RuntimeEnvironment.getApplication(), 5, tmp.getRoot().getPath(), 2);
        List<String> events = new ArrayList<>();
        ImageCacheListener listener = new ImageCacheListener() {
            @Override public void onLoadSuccess(ImageInfo info, Bitmap bitmap) { events.add("ok " + info.getId()); }
            @Override public void onLoadError(Throwable error, ImageInfo info) { events.add("error " + info.getId()); }
        };
        try {
            // A miss returns null and starts a background load whose outcome comes only through
            // the listener.
            assertNull(cache.getBitmap(image("a", base + "/a.png", listener)));
            assertNull(cache.getBitmap(image("b", base + "/missing.png", listener)));
            // Up to 100 rounds of 50 ms (about five seconds), draining the main looper each round
            // so callbacks posted there run; it stops once both events are in.
            for (int i = 0; i < 100 && events.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // containsAll, because the two downloads may finish in either order.
            assertTrue(events.containsAll(List.of("ok a", "error b")));
            // The disk file is named by the image id, not the URL, and must hold exactly the
            // served bytes.
            assertEquals(png.size(), new File(tmp.getRoot(), "a").length());
            Bitmap cached = cache.getCachedBitmap("a");
            assertNotNull(cached);
            // assertSame proves the second request is answered from memory with the same object,
            // not a fresh decode.
            assertSame(cached, cache.getBitmap(image("a", base + "/a.png", listener)));
        } finally {
            // In finally, so the port and the cache are released even when an assertion fails.
            server.stop(0);
            cache.release();
        }
    }

    private static ImageInfo image(String id, String url, ImageCacheListener listener) {
        ImageInfo info = new ImageInfo();
        info.setId(id);
        info.setImageUrl(url);
        info.setListener(listener);
        return info;
    }
}
