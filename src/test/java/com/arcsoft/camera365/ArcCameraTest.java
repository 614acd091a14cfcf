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
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import org.robolectric.android.controller.ActivityController;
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
        assertEquals(View.INVISIBLE, camera.findViewById(PreviewBottomBar.ALBUM_BUTTON_ID).getVisibility());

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
    public void slideToSelfPortraitShootsWhenAFaceStaysCentred() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        // a finger drags the switcher's middle label to its left end, where self-portrait sits
        View switcher = camera.findViewById(CameraManager.MODE_SWITCHER_ID);
        int[] at = new int[2];
        switcher.getLocationInWindow(at);
        float x = at[0] + switcher.getWidth() / 2f;
        float y = at[1] + switcher.getHeight() / 2f;
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            camera.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
            idle(10);
        }
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, at[0], y, 0));
        idle(500);
        assertEquals(65540, camera.getConfigMgr().getConfigResult(16777221).value);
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
    public void pinchAndSeekBarZoomTheCamera() {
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

        // the pinch showed the zoom bar; a touch at its right end zooms all the way
        View bar = ((ViewGroup) camera.findViewById(CameraManager.ZOOM_SEEKBAR_ID)).getChildAt(0);
        bar.getLocationInWindow(at);
        x = at[0] + bar.getWidth() - 1;
        y = at[1] + bar.getHeight() / 2f;
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertEquals(4, engine(camera).getHardwareCamera().getParameters().getZoom());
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
    public void volumeAndCameraKeysTakeThePicture() {
        mountStorage();
        ActivityController<ArcCamera> controller = Robolectric.buildActivity(ArcCamera.class, new Intent())
                .setup().windowFocusChanged(true);
        idle(2000);
        ArcCamera camera = controller.get();
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_CAMERA}) {
            camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            idle(500);
            assertEquals("velbevik.action.facebeautify",
                    shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
            controller.pause().resume(); // back from the next screen
            idle(500);
        }
    }

    @Test
    public void silentShotSkipsTheShutter() {
        mountStorage();
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        ArcCamera camera = start(new Intent());
        tap(camera, camera.findViewById(PreviewTopBar.SETTINGS_BUTTON_ID));
        tap(camera, camera.findViewById(R.id.slience_switcher));

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);

        assertNotNull(shadowOf(camera).getNextStartedActivity());
        // with the sound off, the shutter would have vibrated
        assertNull(shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    }

    @Test
    public void settingsPanelTouchFocusAndTouchShot() {
        mountStorage();
        // the back camera: the front one has a fixed focus
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("swap_camera", 0).commit();
        ArcCamera camera = start(new Intent());
        View preview = camera.findViewById(CameraManager.PREVIEW_LAYOUT_ID);
        tap(camera, preview);
        idle(500);
        String area = engine(camera).getHardwareCamera().getParameters().get("focus-areas");
        assertTrue(area != null && !area.equals("(0,0,0,0,0)"));
        assertNull(shadowOf(camera).getNextStartedActivity());

        View panel = camera.findViewById(PreviewTopBar.SETTINGS_PANEL_ID);
        tap(camera, camera.findViewById(PreviewTopBar.SETTINGS_BUTTON_ID));
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(camera, camera.findViewById(R.id.touchslot_switcher));
        tap(camera, preview); // closes the panel
        idle(500);
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(shadowOf(camera).getNextStartedActivity());

        tap(camera, preview);
        idle(1000);
        assertEquals("velbevik.action.facebeautify", shadowOf(camera).getNextStartedActivity().getAction());
    }

    @Test
    public void squareSwitchMasksThePreviewAndCropsThePhoto() throws Exception {
        mountStorage();
        ArcCamera camera = start(new Intent());
        ViewGroup preview = camera.findViewById(CameraManager.PREVIEW_LAYOUT_ID);
        int views = preview.getChildCount();
        tap(camera, camera.findViewById(PreviewTopBar.SETTINGS_BUTTON_ID));
        tap(camera, camera.findViewById(R.id.scale_switcher));
        assertEquals(views + 2, preview.getChildCount());

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);
        Bitmap photo = photo(shadowOf(camera).getNextStartedActivity().getStringExtra("filename"));
        assertEquals(photo.getWidth(), photo.getHeight());
    }

    @Test
    public void faceBoxFollowsTheFaceDuringPreview() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        View preview = camera.findViewById(CameraManager.PREVIEW_LAYOUT_ID);
        Object faceUi = ReflectionHelpers.getField(
                ReflectionHelpers.getField(camera.getCameraManager(), "faceController"), "faceUI");
        View box = ((View[]) ReflectionHelpers.getField(faceUi, "faceViews"))[0];
        assertEquals(View.VISIBLE, box.getVisibility());
        // the placeholder scene's face is in the middle
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) box.getLayoutParams();
        assertEquals(preview.getWidth() / 2f, at.leftMargin + at.width / 2f, preview.getWidth() / 10f);
        assertEquals(preview.getHeight() / 2f, at.topMargin + at.height / 2f, preview.getHeight() / 10f);
        // the light backdrop lies under the face's box
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(faceUi, "background")).getVisibility());
    }

    @Test
    public void aCameraClosedReopenedAndClosedAgainIsReleased() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        CameraEngine engine = engine(camera);
        int id = engine.getCurrentCameraId();

        engine.close();
        engine.open(id);
        assertNotNull(engine.getHardwareCamera());
        engine.close();
        assertNull(engine.getHardwareCamera());
    }

    @Test
    public void albumButtonOpensThePhotoPicker() {
        mountStorage();
        ArcCamera camera = start(new Intent());
        tap(camera, camera.findViewById(PreviewBottomBar.ALBUM_BUTTON_ID));

        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("velbevik.action.photopicker", next.getAction());
        assertTrue(next.getBooleanExtra("is_from_camera", false));
    }

    @Test
    public void outsideCallerGetsItsFileAndLandscapeOpens() throws Exception {
        mountStorage();
        String path = new File(tmp.getRoot(), "out.jpg").getPath();
        ArcCamera camera = start(new Intent().putExtra("is_from_outside", true)
                .putExtra("filename", path).putExtra("action_type", 9));

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);

        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("velbevik.action.landscape", next.getAction());
        assertEquals(path, next.getStringExtra("filename"));
        assertEquals(1280, photo(path).getWidth());
    }

    @Test
    public void anotherAppsImageCaptureGoesThroughBeautifyAndAnswersOk() {
        mountStorage();
        Uri output = Uri.fromFile(new File(tmp.getRoot(), "capture.jpg"));
        ArcCamera camera = start(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output));

        tap(camera, camera.findViewById(PreviewBottomBar.SHUTTER_BUTTON_ID));
        idle(500);

        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("velbevik.action.facebeautify", next.getAction());
        assertTrue(next.getBooleanExtra("action_image_capture", false));
        assertEquals(output, next.getParcelableExtra("output"));
        // Beautify's OK writes the output and answers 530 (FaceBeautifyActivityTest)
        shadowOf(camera).receiveResult(next, ArcGlobalDef.RESULT_530, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void nearlyFullStorageWarnsUntilRescanned() {
        mountStorage();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 100, 100);
        ArcCamera camera = start(new Intent());
        TextView message = camera.findViewById(CameraManager.INDICATOR_TEXT_ID);
        assertEquals(View.VISIBLE, message.getVisibility());

        mountStorage(); // room again, and the media scan reports it
        camera.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        idle(100);
        assertTrue(message.getVisibility() != View.VISIBLE);
    }

    @Test
    public void cameraButtonOpensTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_CAMERA_BUTTON));
        idle(100);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ArcCamera.class.getName(), started.getComponent().getClassName());
        // the start-up receiver is there for the boot broadcast
        assertEquals(StartUpReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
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
