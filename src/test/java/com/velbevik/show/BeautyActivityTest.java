/*
 * Drives BeautyActivity over a detected face bitmap and its key points. Each test opens the
 * activity through open, which stores a fresh copy of the face in the application's temp cache.
 * Taps then go to preset buttons, the slider, the ok and cancel bars, key-point mode, share and
 * landscape. Between steps, settle waits for background rendering to finish, and the tests then
 * check the style's feature flags and intensities, the edited bitmap, the key-point coordinates
 * and the activity's result. A loopback helper's until polls each condition.
 */
package com.velbevik.show;

import static com.velbevik.show.LoopbackServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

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

/** Beauty: the skin preset, confirm and cancel, key points, save for another app, share, landscape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyActivityTest {
    private MyApplication app;
    private Bitmap face;
    /**
     * The 190 ints hold 95 x,y pairs that detectedFace fills and each open hands to the activity.
     */
    private final int[] points = new int[190];

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Mounted external storage and registered StatFs figures let the save and share paths find
        // a writable volume with free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        face = MakeupActivityTest.detectedFace(app, 80, points);
    }

    private BeautyActivity open(Intent intent) {
        // Each open stores a new mutable copy, so edits made by the activity never reach face,
        // which later assertions compare against.
        app.setTempCache(face.copy(Bitmap.Config.ARGB_8888, true));
        intent.setClass(app, BeautyActivity.class).putExtra("faceid", 0).putExtra("points", points.clone());
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * The looper is advanced first so posted work starts; polling then waits until rendering has
     * stopped and the activity accepts input again.
     */
    private static void settle(BeautyActivity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> !activity.rendering && activity.isEditable());
    }

    /** A finger put down on the intensity slider at level and lifted there. */
    private static void slideTo(BeautyActivity activity, int level) throws Exception {
        SeekBar seek = activity.scrollBar.findViewById(R.id.seek_bar);
        // The x position is left padding plus the track width scaled by level; for example, with a
        // 200-pixel track and no padding, level 80 gives 160.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * level / 100f;
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        // The up event lands at the same x 50 ms later, so the thumb ends exactly at the requested
        // level.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        settle(activity);
    }

    @Test
    public void skinPresetChangesTheFaceOkKeepsItAndShareGetsIt() throws Exception {
        BeautyActivity activity = open(new Intent());
        Bitmap original = face.copy(Bitmap.Config.ARGB_8888, false);
        activity.findViewById(R.id.beautyskin).performClick();
        settle(activity);
        assertTrue(activity.currentStyle.getFeature("SkinSoften").getEnable());
        assertFalse(activity.editedBitmap.sameAs(original));

        slideTo(activity, 80);
        assertEquals(80, activity.currentStyle.getFeature("SkinSoften").getIntensity());
        Bitmap level80 = activity.editedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Setting the same level again must reproduce the level-80 bitmap exactly.
        slideTo(activity, 80);
        assertTrue(activity.editedBitmap.sameAs(level80));
        // Ok commits the preset, and its intensity must stay at the value last set on the slider.
        activity.findViewById(R.id.bottom_bar_ok).performClick();
        settle(activity);
        assertEquals(80, activity.currentStyle.getFeature("SkinSoften").getIntensity());

        activity.findViewById(R.id.save_share).performClick();
        // Share starts ShareActivity for a result, and the temp cache then holds the edited
        // picture instead of the original.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(app.getTempCache().sameAs(original));
    }

    @Test
    public void theAlbumsLighterPresetAndASwitchFeatureTurnedOff() throws Exception {
        // With the beauty_actions extra, the skin preset comes up at intensity 10 instead of the
        // level the first test starts from.
        BeautyActivity activity = open(new Intent().putExtra("beauty_actions", true));
        activity.findViewById(R.id.beautyskin).performClick();
        settle(activity);
        assertEquals(10, activity.currentStyle.getFeature("SkinSoften").getIntensity());
        android.view.ViewGroup bar = activity.findViewById(R.id.beauty_bottom_bar).findViewById(R.id.bottom_bar);
        ((android.view.ViewGroup) ((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        assertTrue(activity.bottomSwitch.isBarVisible());
        // The checkbox in the switch bar turns DeBlemish off.
        activity.findViewById(R.id.switch_checkbox).performClick();
        settle(activity);
        assertFalse(activity.currentStyle.getFeature("DeBlemish").getEnable());
    }

    @Test
    public void cancelDropsThePresetAndLandscapeGetsThePhoto() throws Exception {
        BeautyActivity activity = open(new Intent());
        activity.findViewById(R.id.beautyface).performClick();
        settle(activity);
        assertTrue(activity.currentStyle.getFeature("SlenderFace").getEnable());
        // Cancel clears the face preset and must restore the edited bitmap to the unedited face.
        activity.findViewById(R.id.bottom_bar_cancel).performClick();
        settle(activity);
        assertFalse(activity.currentStyle.getFeature("SlenderFace").getEnable());
        assertTrue(activity.editedBitmap.sameAs(face));

        activity.findViewById(R.id.go_to_landscape).performClick();
        // Landscape ends the activity with result code 537 and action_type 2 in the result intent.
        assertEquals(537, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("action_type", 0));
    }

    @Test
    public void cancelledKeyPointsGoBackToTheEngineWithTheirMirrors() throws Exception {
        BeautyActivity activity = open(new Intent());
        // Slot 42 is the x of engine point 21.
        int x = points[42];
        activity.findViewById(R.id.bea_btn_key_point).performClick();
        settle(activity);
        android.graphics.Point[] moved = activity.faceView.getDetectPoint();
        moved[19].offset(12, 0); // point 21, which the engine mirrors to point 26
        activity.onPointsUpdated(moved);
        // Slot 52 is the x of point 26, which picks up the same 12-pixel shift as point 21.
        assertEquals(x + 12, activity.keyPointCoords[52]);
        activity.findViewById(R.id.keypoint_bar_cancel).performClick();
        settle(activity);
        assertFalse(activity.keyPointMode);
        // Cancel restores both the moved point and its mirror to the original x.
        assertEquals(x, activity.keyPointCoords[42]);
        assertEquals(x, activity.keyPointCoords[52]);
    }

    @Test
    public void movedKeyPointsRenderAndOkKeepsThem() throws Exception {
        BeautyActivity activity = open(new Intent());
        activity.findViewById(R.id.bea_btn_key_point).performClick();
        settle(activity);
        assertTrue(activity.keyPointMode);
        android.graphics.Point[] moved = activity.faceView.getDetectPoint();
        moved[0].offset(12, 0);
        activity.onPointsUpdated(moved);
        // KEY_POINT_INDICES maps a face-view index to an engine point, and doubling that gives its
        // x slot in keyPointCoords.
        assertEquals(moved[0].x, activity.keyPointCoords[BeautyActivity.KEY_POINT_INDICES[0] * 2]);
        activity.findViewById(R.id.keypoint_bar_ok).performClick();
        settle(activity);
        assertFalse(activity.keyPointMode);
        assertEquals(moved[0].x, activity.keyPointCoords[BeautyActivity.KEY_POINT_INDICES[0] * 2]);
    }

    @Test
    public void keyPointModeShowsTheSampleWhosePictureOpensInAPopup() throws Exception {
        BeautyActivity activity = open(new Intent());
        activity.findViewById(R.id.bea_btn_key_point).performClick();
        settle(activity);
        // Both sample loaders are cleared when they finish; the idle that follows delivers the UI
        // updates they posted.
        until(() -> activity.samplePicLoader == null && activity.sampleThumbLoader == null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.thumb).getVisibility());
        activity.findViewById(R.id.thumb_content).performClick();
        assertTrue(activity.previewPopup.isShowing());
        assertTrue(((android.graphics.drawable.BitmapDrawable) activity.previewImage.getDrawable()).getBitmap()
                .sameAs(activity.savedBitmap));
        // A touch at (5,5) on the popup's root dismisses it.
        activity.previewPopup.getContentView().getRootView().dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(activity.previewPopup.isShowing());
    }

    @Test
    public void anotherAppGetsTheSavedFile() throws Exception {
        File out = new File(app.getCacheDir(), "beauty_out.jpg");
        // In third-party mode, save writes the output file and finishes with RESULT_OK and its
        // Uri, instead of going to the share screen.
        BeautyActivity activity = open(new Intent().putExtra("mk_is_third_party", true)
                .putExtra("mk_path_output", out.getPath()));
        activity.findViewById(R.id.save_share).performClick();
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri saved = shadowOf(activity).getResultIntent().getData();
        // The saved name keeps the output path without .jpg and adds an underscore and a suffix,
        // for example beauty_out_… in the cache dir.
        assertTrue(saved.getPath().startsWith(out.getPath().replace(".jpg", "_")));
        assertTrue(new File(saved.getPath()).length() > 0);
    }
}
