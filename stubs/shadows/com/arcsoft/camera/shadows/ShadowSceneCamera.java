/*
 * Models a device with two cameras in memory. Each has fixed flattened parameters and a
 * single-client hold. It renders one cached scene image turned to the sensor's mounting angle, and
 * posts preview frames, focus results and pictures on the main looper.
 */
package com.arcsoft.camera.shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the phone's camera hardware (android.hardware.Camera), built on Robolectric's
 * ShadowCamera. The device has a back camera (id 0, sensor mounted at 90 degrees, flash) and a
 * front one (id 1, 270 degrees, no flash), both with auto focus and zoom. A camera can be held by
 * one client at a time; opening a held or missing one fails as on a phone. While previewing it
 * hands NV21 frames to the preview callback ten times a second on the main looper, auto focus
 * reports success, and takePicture hands back a JPEG at the picture size that was set. Frames and
 * photos show the scene: the image file named by the system property "show.camera.scene", or a
 * plain placeholder (one oval on a plain background) when it is not set. The display shows the
 * running preview as the phone does: the frame turned by the display orientation, mirrored for the
 * front camera.
 */
@Implements(Camera.class)
public class ShadowSceneCamera extends ShadowCamera {
  public static final String SCENE_PROPERTY = "show.camera.scene";
  /**
   * Frames come every 100 ms whatever preview-frame-rate or preview-fps-range is set, unlike a
   * real camera, which follows the configured rate.
   */
  private static final int FRAME_INTERVAL_MS = 100;
  private static final String PARAMS =
      "preview-size=640x480;preview-size-values=1280x960,640x480,320x240;preview-format=yuv420sp;"
          + "preview-format-values=yuv420sp;preview-frame-rate=30;preview-frame-rate-values=15,30;"
          + "preview-fps-range=10000,30000;preview-fps-range-values=(10000,30000);"
          + "picture-size=1280x960;picture-size-values=2048x1536,1280x960,640x480;"
          + "picture-format=jpeg;picture-format-values=jpeg;jpeg-quality=90;"
          + "focus-mode=auto;focus-mode-values=auto,continuous-picture;max-num-focus-areas=1;"
          + "max-num-metering-areas=1;zoom-supported=true;smooth-zoom-supported=false;zoom=0;"
          + "max-zoom=4;zoom-ratios=100,125,150,175,200;exposure-compensation=0;"
          + "max-exposure-compensation=6;min-exposure-compensation=-6;exposure-compensation-step=0.5";
  private static final String FLASH_PARAMS = ";flash-mode=auto;flash-mode-values=auto,on,off";

  private static final Set<Integer> held = new HashSet<>();
  private static Object heldFor;
  private static final Map<String, Bitmap> scenes = new HashMap<>();
  private static final Map<String, byte[]> frames = new HashMap<>();
  private static final Set<ShadowSceneCamera> previewing =
      Collections.newSetFromMap(new WeakHashMap<>());

  @RealObject private Camera camera;
  private int cameraId;
  private String flatParams;
  private int orientation;
  private boolean front;
  private Camera.PreviewCallback frameCallback;
  private boolean withBuffer;
  private boolean oneShot;
  private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private final Runnable frameTask = this::deliverFrame;
  private Runnable focusDone;

  @Implementation
  protected static int getNumberOfCameras() {
    installCameras();
    return ShadowCamera.getNumberOfCameras();
  }

  @Implementation
  protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
    installCameras();
    ShadowCamera.getCameraInfo(cameraId, info);
  }

  @Implementation
  protected static Camera open() {
    return open(0);
  }

  @Implementation
  protected static Camera open(int cameraId) {
    if (cameraId < 0 || cameraId >= getNumberOfCameras() || !claim(cameraId)) {
      throw new RuntimeException("Fail to connect to camera service");
    }
    Camera camera = Shadow.newInstanceOf(Camera.class);
    ShadowSceneCamera shadow = Shadow.extract(camera);
    Camera.CameraInfo info = new Camera.CameraInfo();
    getCameraInfo(cameraId, info);
    shadow.cameraId = cameraId;
    shadow.orientation = info.orientation;
    shadow.front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    shadow.flatParams =
        PARAMS + (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? FLASH_PARAMS : "");
    return camera;
  }

  private static void installCameras() {
    if (ShadowCamera.getNumberOfCameras() == 0) {
      Camera.CameraInfo back = new Camera.CameraInfo();
      back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
      back.orientation = 90;
      Camera.CameraInfo front = new Camera.CameraInfo();
      front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
      front.orientation = 270;
      addCameraInfo(0, back);
      addCameraInfo(1, front);
    }
  }

  /** One client per camera; holds left by an earlier test's application no longer count. */
  private static synchronized boolean claim(int cameraId) {
    if (heldFor != RuntimeEnvironment.getApplication()) {
      held.clear();
      heldFor = RuntimeEnvironment.getApplication();
    }
    return held.add(cameraId);
  }

  @Implementation
  protected Camera.Parameters getParameters() {
    Camera.Parameters params =
        ReflectionHelpers.callConstructor(
            Camera.Parameters.class, ClassParameter.from(Camera.class, camera));
    params.unflatten(flatParams);
    return params;
  }

  @Implementation
  protected void setParameters(Camera.Parameters params) {
    // Any flattened parameters are stored without checks, whereas the platform's setParameters
    // throws a RuntimeException when a value is not supported.
    flatParams = params.flatten();
  }

  @Implementation
  protected void setDisplayOrientation(int degrees) {
    // the sensor's mounting stays as it is; only the display turns
    super.setDisplayOrientation(degrees);
  }

  /** The picture that the preview running into the holder shows on the display, or null. */
  static Bitmap displayed(SurfaceHolder holder) {
    for (ShadowSceneCamera shadow : previewing) {
      if (shadow.getPreviewDisplay() == holder && shadow.isPreviewing()) {
        Camera.Size size = shadow.getParameters().getPreviewSize();
        Matrix turn = new Matrix();
        turn.postScale(shadow.front ? -1 : 1, 1);
        turn.postRotate(shadow.getDisplayOrientation());
        Bitmap frame = shadow.sensorImage(size.width, size.height);
        return Bitmap.createBitmap(frame, 0, 0, size.width, size.height, turn, true);
      }
    }
    return null;
  }

  @Implementation
  protected void setPreviewCallback(Camera.PreviewCallback cb) {
    setFrameCallback(cb, false, false);
  }

  @Implementation
  protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
    setFrameCallback(cb, false, true);
  }

  @Implementation
  protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
    setFrameCallback(cb, true, false);
  }

  private void setFrameCallback(Camera.PreviewCallback cb, boolean withBuffer, boolean oneShot) {
    frameCallback = cb;
    this.withBuffer = withBuffer;
    this.oneShot = oneShot;
    if (cb == null) {
      buffers.clear();
    }
  }

  @Implementation
  protected void addCallbackBuffer(byte[] buffer) {
    buffers.add(buffer);
  }

  @Implementation
  protected void startPreview() {
    super.startPreview();
    previewing.add(this);
    main.removeCallbacks(frameTask);
    main.postDelayed(frameTask, FRAME_INTERVAL_MS);
  }

  @Implementation
  protected void stopPreview() {
    super.stopPreview();
    previewing.remove(this);
    main.removeCallbacks(frameTask);
  }

  @Implementation
  protected void release() {
    stopPreview();
    frameCallback = null;
    super.release();
    synchronized (ShadowSceneCamera.class) {
      held.remove(cameraId);
    }
  }

  @Implementation
  protected void autoFocus(Camera.AutoFocusCallback cb) {
    cancelAutoFocus();
    // Focus always reports success without waiting, where a real camera can report false.
    focusDone = () -> cb.onAutoFocus(true, camera);
    main.post(focusDone);
  }

  @Implementation
  protected void cancelAutoFocus() {
    if (focusDone != null) {
      main.removeCallbacks(focusDone);
    }
  }

  @Implementation
  protected void takePicture(
      Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
    takePicture(shutter, raw, null, jpeg);
  }

  @Implementation
  protected void takePicture(
      Camera.ShutterCallback shutter,
      Camera.PictureCallback raw,
      Camera.PictureCallback postview,
      Camera.PictureCallback jpeg) {
    // taking a picture ends the preview, as on the hardware
    stopPreview();
    Camera.Parameters params = getParameters();
    Camera.Size size = params.getPictureSize();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The picture ignores the zoom and rotation parameters, which on a real camera crop the image
    // and rotate it or set its EXIF orientation.
    sensorImage(size.width, size.height)
        .compress(Bitmap.CompressFormat.JPEG, params.getJpegQuality(), out);
    byte[] data = out.toByteArray();
    main.post(
        () -> {
          if (shutter != null) {
            shutter.onShutter();
          }
          if (raw != null) {
            raw.onPictureTaken(null, camera);
          }
          if (jpeg != null) {
            jpeg.onPictureTaken(data, camera);
          }
        });
  }

  private void deliverFrame() {
    Camera.PreviewCallback cb = frameCallback;
    if (!isPreviewing() || cb == null) {
      return;
    }
    Camera.Size size = getParameters().getPreviewSize();
    String key = System.getProperty(SCENE_PROPERTY, "") + "@" + orientation + ":" + size.width + "x" + size.height;
    byte[] frame = frames.get(key);
    if (frame == null) {
      frame = nv21(sensorImage(size.width, size.height));
      frames.put(key, frame);
    }
    byte[] data = frame.clone();
    if (withBuffer) {
      data = buffers.poll();
      if (data != null && data.length >= frame.length) {
        System.arraycopy(frame, 0, data, 0, frame.length);
      }
    }
    if (oneShot) {
      frameCallback = null;
    }
    if (data != null) {
      cb.onPreviewFrame(data, camera);
    }
    if (isPreviewing()) {
      main.postDelayed(frameTask, FRAME_INTERVAL_MS);
    }
  }

  /** The scene as the sensor sees it: turned back by the mounting angle, at the given size. */
  private Bitmap sensorImage(int width, int height) {
    Bitmap scene = scene();
    Matrix turn = new Matrix();
    turn.postRotate(-orientation);
    Bitmap turned = Bitmap.createBitmap(scene, 0, 0, scene.getWidth(), scene.getHeight(), turn, true);
    return Bitmap.createScaledBitmap(turned, width, height, true);
  }

  private static synchronized Bitmap scene() {
    String path = System.getProperty(SCENE_PROPERTY, "");
    Bitmap scene = scenes.get(path);
    if (scene == null) {
      scene = path.isEmpty() ? placeholder() : decode(path);
      if (scene == null) {
        throw new IllegalArgumentException(SCENE_PROPERTY + ": no image at " + path);
      }
      scenes.put(path, scene);
    }
    return scene;
  }

  private static Bitmap decode(String path) {
    try {
      byte[] bytes = Files.readAllBytes(Paths.get(path));
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (IOException e) {
      return null;
    }
  }

  private static Bitmap placeholder() {
    Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.rgb(0x9c, 0xc3, 0xe6));
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.rgb(0xe8, 0xb4, 0x8c));
    canvas.drawOval(150, 200, 330, 440, paint);
    return bitmap;
  }

  private static byte[] nv21(Bitmap image) {
    int w = image.getWidth();
    int h = image.getHeight();
    int[] argb = new int[w * h];
    image.getPixels(argb, 0, w, 0, 0, w, h);
    byte[] out = new byte[w * h * 3 / 2];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int c = argb[y * w + x];
        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = c & 0xff;
        out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
        if ((x & 1) == 0 && (y & 1) == 0) {
          int uv = w * h + (y / 2) * w + x;
          out[uv] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
          out[uv + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
        }
      }
    }
    return out;
  }

  private static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
  }
}
