/*
 * Exercises FaceBeautifyActivity on a generated face photo and checks what OK does for each kind
 * of caller. open() adds the photo path to the caller's intent and builds the activity. It then
 * waits until a result bitmap exists and the progress layout is hidden, so each test starts after
 * the first beautify pass. setUp mounts external storage with registered StatFs figures,
 * initialises the Engine and creates Common.SERVER_DIR_PATH before any activity is built. Outcomes
 * are read through the activity's Robolectric shadow: started intents, result codes and result
 * intents.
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

import com.arcsoft.show.engine.Engine;

import java.io.File;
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

/** Quick beautify: the levels, a filter with its opacity, and OK by the caller's extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceBeautifyActivityTest {
    private MyApplication app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available blocks are all 1000, so free-space queries on external storage
        // do not see an empty or unknown volume.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Engine.getInstance().init(app, null);
        // A 300x400 face JPEG from DetectActivityTest's helper, shared by every open() in the
        // test.
        photo = new File(DetectActivityTest.photo(300, 400, true));
        new File(Common.SERVER_DIR_PATH).mkdirs();
    }

    private FaceBeautifyActivity open(Intent intent) throws Exception {
        // The caller-specific extras each test puts on the intent are kept; only the target class
        // and filename are added.
        intent.setClass(app, FaceBeautifyActivity.class).putExtra("filename", photo.getPath());
        FaceBeautifyActivity activity = Robolectric.buildActivity(FaceBeautifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both conditions are needed: a bitmap can exist while the progress layout is still
        // showing.
        until(() -> activity.resultBitmap != null && activity.progressLayout.getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    @Test
    public void levelsAndAFilterChangeThePhotoAndOkShares() throws Exception {
        FaceBeautifyActivity activity = open(new Intent());
        assertTrue(activity.faceDetected);
        // An immutable copy of the first pass's result, used below to tell when the strong level
        // has produced new pixels.
        Bitmap middle = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(middle.sameAs(activity.originalBitmap));

        activity.findViewById(R.id.fb_btn_strong).performClick();
        // Waits for both the new pixels and the recorded level, which the strong button sets to 2.
        until(() -> !activity.resultBitmap.sameAs(middle) && activity.selectedLevel == 2);

        Bitmap strong = activity.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The listener is driven directly with filter index 2 named "yogurt"; the opacity scroll
        // bar must then be showing.
        new FilterClickListener(activity).onFilterClicked(2, "yogurt");
        until(() -> !activity.resultBitmap.sameAs(strong));
        assertTrue(activity.scrollBar.isShowing());

        activity.findViewById(R.id.fb_btn_ok).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo.getPath(), share.getStringExtra("filename"));
        // OK leaves the result in the temp cache, and the share intent keeps the original file
        // path.
        assertTrue(app.getTempCache().sameAs(activity.resultBitmap));
    }

    @Test
    public void okForTheCollegeReturnsAThumbnailForAnArticleTheImageAndForAnOutsideCaller10() throws Exception {
        FaceBeautifyActivity activity = open(new Intent().putExtra("is_from_college", true));
        activity.findViewById(R.id.fb_btn_ok).performClick();
        // Result code 520 carries the path of a non-empty icon file in extra_college_icon_path.
        assertEquals(520, shadowOf(activity).getResultCode());
        File icon = new File(shadowOf(activity).getResultIntent().getStringExtra("extra_college_icon_path"));
        assertTrue(icon.length() > 0);

        FaceBeautifyActivity article = open(new Intent().putExtra("extra_is_from_writeacticle", true));
        article.findViewById(R.id.fb_btn_ok).performClick();
        assertEquals(520, shadowOf(article).getResultCode());
        // The article's image file must be larger than the college thumbnail from the first part.
        assertTrue(new File(shadowOf(article).getResultIntent().getStringExtra("extra_college_icon_path")).length() > icon.length());

        // the camera, started by another app, saved its shot to that app's file and opens beautify on it
        FaceBeautifyActivity outside = open(new Intent().putExtra("is_from_outside", true).putExtra("source", 3));
        outside.findViewById(R.id.fb_btn_ok).performClick();
        // Result code 10 comes with the result written back over the input photo file, checked by
        // width and centre colour.
        assertEquals(10, shadowOf(outside).getResultCode());
        Bitmap result = outside.resultBitmap;
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(photo.getPath());
        assertEquals(result.getWidth(), saved.getWidth());
        int x = result.getWidth() / 2, y = result.getHeight() / 2;
        // A tolerance of 3 in the green channel allows for JPEG loss when the file is re-read.
        assertEquals(Color.green(result.getPixel(x, y)), Color.green(saved.getPixel(x, y)), 3);
    }

    @Test
    public void okForACaptureWritesItsUriAndForWeChatReplies() throws Exception {
        // The capture target is passed as a file Uri under "output"; OK must return 530 and write
        // a non-empty file there.
        File out = new File(Environment.getExternalStorageDirectory(), "capture.jpg");
        FaceBeautifyActivity capture = open(new Intent().putExtra("action_image_capture", true)
                .putExtra("output", android.net.Uri.fromFile(out)));
        capture.findViewById(R.id.fb_btn_ok).performClick();
        assertEquals(530, shadowOf(capture).getResultCode());
        assertTrue(out.length() > 0);

        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Makes the shadow package manager report a package named com.tencent.mm as installed
        // before the WeChat caller is opened.
        shadowOf(app.getPackageManager()).installPackage(wx);
        FaceBeautifyActivity reply = open(new Intent().putExtra("is_from_wechat", true)
                .putExtra("wechat_transaction", "tx-9"));
        reply.findViewById(R.id.fb_btn_ok).performClick();
        assertEquals(513, shadowOf(reply).getResultCode());
        // The reply's transaction must echo the "tx-9" sent in wechat_transaction, read from the
        // SDK class's lastResp field.
        assertEquals("tx-9", com.tencent.mm.sdk.openapi.WXApiImplV10.lastResp.transaction);
    }
}
