package com.arcsoft.camera365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.shadows.ShadowSceneCamera;
import com.arcsoft.camera.ui.PreviewBottomBar;
import com.arcsoft.camera.ui.PreviewTopBar;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcCameraTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        CameraStore.getInstance().attachContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ShadowSceneCamera.SCENE_PROPERTY);
    }

    @Test
    public void shutterSavesSceneToCameraFolderAndOpensBeautify() throws Exception {
        mountStorage();
        System.setProperty(ShadowSceneCamera.SCENE_PROPERTY, scene(Color.GREEN, Color.MAGENTA));
        ArcCamera camera = start(new Intent().putExtra("need_auto_save", true));

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);

        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("velbevik.action.facebeautify", next.getAction());
        String path = next.getStringExtra("filename");
        assertTrue(path.startsWith(ArcGlobalDef.DCIM_CAMERA_DIR));
        Bitmap photo = photo(path);
        assertEquals(1280, photo.getWidth());
        assertEquals(960, photo.getHeight());
        assertNear(Color.MAGENTA, photo.getPixel(640, 480));
        // the default camera is the front one, mounted at 270 degrees
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270,
                new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void collegeCaptureIsSquareInHiddenFolder() throws Exception {
        mountStorage();
        ArcCamera camera = start(new Intent().putExtra("is_from_college", true));

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);

        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertTrue(next.getBooleanExtra("is_from_college", false));
        String path = next.getStringExtra("filename");
        assertTrue(path.startsWith(ArcGlobalDef.HIDDEN_CAMERA_DIR));
        Bitmap photo = photo(path);
        assertEquals(960, photo.getWidth());
        assertEquals(960, photo.getHeight());
    }

    @Test
    public void countdownModeTakesThePictureAfterThreeTicks() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        tap(camera, camera.findViewById(PreviewTopBar.SETTINGS_BUTTON_ID));
        tap(camera, camera.findViewById(R.id.countdown_switcher));
        idle(500);

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);
        assertNull(shadowOf(camera).getNextStartedActivity());
        // the ticks come from a java.util.Timer, one a second
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            sleep(100);
            idle(100);
            next = shadowOf(camera).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void selfPortraitShotFiresWhenAFaceStaysCentred() {
        mountStorage();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("current_mode", 65540).commit();
        ArcCamera camera = start(new Intent());
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            sleep(100);
            idle(100);
            next = shadowOf(camera).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("velbevik.action.facebeautify", next.getAction());
    }

    @Test
    public void switchCameraOpensTheBackCameraWithItsFlash() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        View flash = camera.findViewById(PreviewTopBar.FLASH_ID);
        assertEquals(View.INVISIBLE, flash.getVisibility());

        tap(camera, camera.findViewById(PreviewTopBar.SWITCH_CAMERA_ID));
        idle(500);

        assertEquals(0, engine(camera).getCurrentCameraId());
        assertEquals(View.VISIBLE, flash.getVisibility());
    }

    @Test
    public void flashButtonCyclesOffOnAuto() {
        mountStorage();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("swap_camera", 0).commit();
        ArcCamera camera = start(new Intent());
        View flash = camera.findViewById(PreviewTopBar.FLASH_ID);
        Camera device = engine(camera).getHardwareCamera();
        String[] expected = {"off", "on", "auto"};
        for (String mode : expected) {
            tap(camera, flash);
            idle(100);
            assertEquals(mode, device.getParameters().getFlashMode());
        }
    }

    @Test
    public void pinchZoomsTheCamera() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        View preview = camera.findViewById(CameraManager.PREVIEW_LAYOUT_ID);
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        float x = at[0] + preview.getWidth() / 2f;
        float y = at[1] + preview.getHeight() / 2f;

        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y, 20));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y, 80));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 80));
        idle(100);

        assertEquals(3, engine(camera).getHardwareCamera().getParameters().getZoom());
    }

    @Test
    public void closeFinishesWithResultCanceled() {
        mountStorage();
        ArcCamera camera = start(new Intent());

        tap(camera, camera.findViewById(PreviewBottomBar.CLOSE_BUTTON_ID));
        idle(1000);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void cameraHeldElsewhereShowsTheOpenErrorPage() {
        mountStorage();
        Camera other = Camera.open(1);
        ArcCamera camera = start(new Intent());
        View page = camera.findViewById(R.id.camera_open_failed_to_customissue);
        assertNotNull(page);

        tap(camera, camera.findViewById(R.id.close));
        idle(100);
        assertNull(camera.findViewById(R.id.camera_open_failed_to_customissue));
        other.release();
    }

    @Test
    public void missingSdCardRefusesTheShutter() {
        ArcCamera camera = start(new Intent());
        TextView message = camera.findViewById(CameraManager.INDICATOR_TEXT_ID);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(camera.getString(R.string.ids_common_sdcard_not_ready), message.getText().toString());

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void cameraButtonOpensTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON));
        idle(100);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ArcCamera.class.getName(), started.getComponent().getClassName());
    }

    private static Bitmap photo(String path) throws Exception {
        byte[] jpeg = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        new File(ArcGlobalDef.DCIM_CAMERA_DIR).mkdirs();
    }

    private String scene(int background, int centre) throws Exception {
        Bitmap scene = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        scene.eraseColor(background);
        for (int y = 150; y < 250; y++) {
            for (int x = 100; x < 200; x++) {
                scene.setPixel(x, y, centre);
            }
        }
        File file = tmp.newFile("scene.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scene.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static ArcCamera start(Intent intent) {
        // in front, the camera's window has the focus, as on a phone
        ArcCamera camera = Robolectric.buildActivity(ArcCamera.class, intent).setup()
                .windowFocusChanged(true).get();
        idle(2000);
        return camera;
    }

    private static CameraEngine engine(ArcCamera camera) {
        return ReflectionHelpers.getField(camera, "cameraEngine");
    }

    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /** Two fingers either side of (x, y), each half of span away. */
    private static MotionEvent touch(int action, float x, float y, float span) {
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
        }
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
