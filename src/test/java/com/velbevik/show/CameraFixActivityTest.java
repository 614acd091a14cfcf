/*
 * Runs CameraFixActivity against the shared CameraStore. The first test walks the preview step and
 * then the photo step by pressing wrong and right. It expects the front preview and capture fixes
 * to be stored and the activity to finish. The second test enters from settings, goes through
 * pause and resume, and picks a camera from the chooser dialog. After a surface change, that
 * camera must be previewing.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import com.arcsoft.camera365.CameraStore;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFixActivityTest {

    @Test
    public void turningPreviewAndPhotoStoresTheFrontCameraFix() {
        CameraStore store = CameraStore.getInstance();
        // The store needs the application context before the activity reads or writes any fix.
        store.attachContext(RuntimeEnvironment.getApplication());
        CameraFixActivity fix = Robolectric.buildActivity(CameraFixActivity.class).setup().get();
        idle(100);
        fix.fixDialog.findViewById(R.id.camera_fix_start).performClick();

        View wrong = fix.findViewById(R.id.camera_fix_wrong);
        View right = fix.findViewById(R.id.camera_fix_right);
        wrong.performClick();
        // One wrong press before right gives the preview fix of 90 checked below.
        right.performClick();
        idle(100);
        assertEquals(View.VISIBLE, fix.findViewById(R.id.camera_fix_review).getVisibility());
        wrong.performClick();
        wrong.performClick();
        // Two wrong presses before right give the capture fix of 180, so each wrong press adds 90
        // degrees.
        right.performClick();
        // The longer idle lets the stored fixes be written and the activity finish.
        idle(2000);

        assertEquals(90, store.getFrontPreviewFix());
        assertEquals(180, store.getFrontCaptureFix());
        assertTrue(fix.isFinishing());
    }

    @Test
    public void aCameraPickedAfterLeavingAndComingBackShowsItsPreview() {
        CameraStore.getInstance().attachContext(RuntimeEnvironment.getApplication());
        ActivityController<CameraFixActivity> controller = Robolectric.buildActivity(CameraFixActivity.class,
                new Intent().putExtra("is_from_setting", true)).setup();
        // The chooser is shown after the resume, which is the case this test covers.
        controller.pause().resume();
        CameraFixActivity fix = controller.get();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(0);
        idle(100);
        SurfaceView preview = fix.findViewById(R.id.camera_fix_preview);
        // Reporting a 480x640 surface is the step after which the chosen camera must be
        // previewing.
        fix.surfaceChanged(preview.getHolder(), 0, 480, 640);
        assertTrue(((ShadowCamera) Shadow.extract(fix.camera)).isPreviewing());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
