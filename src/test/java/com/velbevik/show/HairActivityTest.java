/*
 * Tests HairActivity with one hair template, id 601, stored through MKDataProvider, and a face
 * bitmap with landmark points from MakeupActivityTest.detectedFace. setUp writes the template's
 * four files into files/hair601/, saves the template and marks it used. open() hands each activity
 * a mutable copy of the face and a clone of the points, so the shared face stays usable as the
 * untouched reference. Tests click bottom-bar items, wait on applyingTemplate through applied(),
 * and compare resultBitmap against the face or against earlier copies. Each test calls open()
 * afresh.
 */
package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.MKDataProvider;
import com.velbevik.show.database.data.HairTemplateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Hair: a template on the face, its colour, moving the hair box, share, landscape, more templates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairActivityTest {
    private MyApplication app;
    private Bitmap face;
    /**
     * 190 ints, the x,y pairs for 95 points, the same length DetectActivity sends on.
     */
    private final int[] points = new int[190];

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Registers the provider under its authority so MKDataHelper calls through the content
        // resolver reach it.
        Robolectric.setupContentProvider(MKDataProvider.class, MKDataProvider.AUTHORITY);
        File dir = new File(app.getFilesDir(), "hair601/");
        dir.mkdirs();
        // Hair image brown, mask white and icon yellow; hs.hs is created empty below.
        save(Color.rgb(90, 50, 20), new File(dir, "jpg.jpg"));
        save(Color.WHITE, new File(dir, "mask.jpg"));
        save(Color.YELLOW, new File(dir, "icon.jpg"));
        new FileOutputStream(new File(dir, "hs.hs")).close();
        HairTemplateInfo hair = new HairTemplateInfo();
        hair.setId(601);
        hair.setName("Bob");
        // With its files already on disk here, the template is applied without a download, unlike
        // the second test.
        hair.setLocalDir(dir.getPath() + "/");
        hair.setCanChangeColor(true);
        MKDataHelper.saveHairTemplate(app.getContentResolver(), hair);
        MKDataHelper.updateHairTemplateUsed(app.getContentResolver(), 601, true);

        face = MakeupActivityTest.detectedFace(app, 120, points);
    }

    private static void save(int color, File file) throws Exception {
        // A 40x40 single-colour JPEG at quality 100.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private HairActivity open() {
        // A copy, so whatever the activity draws into never reaches face, which the tests compare
        // results against.
        app.setTempCache(face.copy(Bitmap.Config.ARGB_8888, true));
        // Cloned for the same reason: each activity gets its own points array.
        Intent intent = new Intent(app, HairActivity.class).putExtra("faceid", 0).putExtra("points", points.clone());
        HairActivity activity = Robolectric.buildActivity(HairActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static View barItem(HairActivity activity, int index) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.hair_bottom_bar);
        // The bar's first child holds the items; index 0 opens the template store and index 1
        // applies template 601, as the tests show.
        return ((ViewGroup) bar.getChildAt(0)).getChildAt(index);
    }

    private static void applied(HairActivity activity) throws Exception {
        // Returns as soon as applyingTemplate is false.
        until(() -> !activity.applyingTemplate);
    }

    @Test
    public void aTemplateItsColourAndItsBoxChangeTheHair() throws Exception {
        HairActivity activity = open();
        barItem(activity, 1).performClick();
        applied(activity);
        assertEquals(601, activity.templateInfo.getId());
        assertFalse(activity.resultBitmap.sameAs(face));
        // Applying the template brings up the slide layout.
        assertEquals(View.VISIBLE, activity.slideLayout.getVisibility());

        Bitmap brown = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        HairGroup.HairColor red = new HairGroup.HairColor();
        // The colour needs an icon id as well before the listener is given it.
        red.setColor(HairGroup.HAIR_COLOR_L);
        red.setIconId(R.drawable.ic_hair_color_default);
        // The listener is called directly instead of through a tap on the colour list.
        new HairColorListener(activity).onColorSelected(red);
        applied(activity);
        assertFalse(activity.resultBitmap.sameAs(brown));

        Bitmap coloured = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Move mode, a press on the centre and a shift of (40, 30) redraw the hair with no wait,
        // and the template then carries points.
        activity.findViewById(R.id.hair_move_button).performClick();
        activity.onCenterPressed();
        activity.onPositionChanged(40, 30);
        assertFalse(activity.resultBitmap.sameAs(coloured));
        assertTrue(activity.templateInfo.getPoints() != null);

        activity.findViewById(R.id.save_share).performClick();
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(app.getTempCache().sameAs(activity.resultBitmap));
        activity.findViewById(R.id.go_to_landscape).performClick();
        // Result code 537 with action_type 8 hands over to the landscape screen.
        assertEquals(537, shadowOf(activity).getResultCode());
        assertEquals(8, shadowOf(activity).getResultIntent().getIntExtra("action_type", 0));
    }

    @Test
    public void aTemplateWithoutItsFilesIsDownloadedThenApplied() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Zips the four files setUp wrote, in memory, as the body the server below sends.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : new String[] {"hs.hs", "jpg.jpg", "mask.jpg", "icon.jpg"}) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.write(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "hair601/" + name).toPath()));
            }
        }
        byte[] body = bytes.toByteArray();
        // Port 0 lets the system pick a free port, read back when the URL is built.
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/hair601.zip", exchange -> {
            // The declared length equals the exact body, so the client reads a complete zip.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/hair601.zip";
            HairTemplateInfo hair = new HairTemplateInfo();
            hair.setId(601);
            hair.setName("Bob");
            hair.setCanChangeColor(true);
            hair.setUrl(url);
            // The MD5 of the exact bytes served, so the downloaded file's checksum matches.
            hair.setUrlMD5(com.velbevik.show.utils.MD5Utils.md5OfBytes(body));
            // The local dir is named from the URL's MD5 under Common.HAIR_TEMPLATE_DIR_PATH;
            // nothing is there yet, so the files must come from the server, and hs.hs appearing
            // there later proves the unzip.
            hair.setLocalDir(Common.HAIR_TEMPLATE_DIR_PATH + "/" + com.velbevik.show.utils.MD5Utils.md5OfBytes(url.getBytes()) + "/");
            // Saved under the same id as in setUp, now with a URL and this new local dir.
            MKDataHelper.saveHairTemplate(app.getContentResolver(), hair);
            MKDataHelper.updateHairTemplateUsed(app.getContentResolver(), 601, true);
            HairActivity activity = open();
            barItem(activity, 1).performClick();
            // Waiting for the success toast first keeps applied() from returning while
            // applyingTemplate is still false from before the download.
            until(() -> app.getString(R.string.puzzle_template_downloaded_success)
                    .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            applied(activity);
            assertTrue(new File(hair.getLocalDir(), "hs.hs").exists());
            assertFalse(activity.resultBitmap.sameAs(face));
        } finally {
            // In finally with no delay, so the server is stopped even when an assertion fails.
            files.stop(0);
        }
    }

    @Test
    public void holdingCompareShowsTheOriginalAndAFingerReshapesTheHair() throws Exception {
        HairActivity activity = open();
        barItem(activity, 1).performClick();
        applied(activity);
        // Two more seconds of idling before holding compare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MakeupActivityTest.holdCompare(activity);

        // a finger dragged on the hair pulls its nearest sides along
        Bitmap before = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        int[] at = new int[2];
        activity.faceView.getLocationOnScreen(at);
        // The drag starts at the face view's horizontal centre, a third of the way down, in screen
        // coordinates.
        float x = at[0] + activity.faceView.getWidth() / 2f, y = at[1] + activity.faceView.getHeight() / 3f;
        activity.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 20 ms apart, each 8 px further right and down, then a lift at (+40, +40).
            activity.onTouchEvent(android.view.MotionEvent.obtain(0, i * 20, android.view.MotionEvent.ACTION_MOVE, x + i * 8, y + i * 8, 0));
        }
        activity.onTouchEvent(android.view.MotionEvent.obtain(0, 120, android.view.MotionEvent.ACTION_UP, x + 40, y + 40, 0));
        assertFalse(activity.resultBitmap.sameAs(before));
    }

    @Test
    public void moreTemplatesOpenTheStoreAndItsChoiceIsApplied() throws Exception {
        HairActivity activity = open();
        barItem(activity, 0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 288 is what the result below must be delivered with.
        assertEquals(288, store.requestCode);
        assertEquals(NewHairTemplateActivity.class.getName(), store.intent.getComponent().getClassName());
        // Stands in for the store's reply: result code 1 with template_id 601 must make the
        // activity apply that template.
        activity.onActivityResult(288, 1, new Intent().putExtra("template_id", 601));
        applied(activity);
        assertEquals(601, activity.templateInfo.getId());
        assertFalse(activity.resultBitmap.sameAs(face));
    }
}
