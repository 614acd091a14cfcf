package com.arcsoft.camera.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the display's side of android.view.SurfaceView, on top of Robolectric's
 * ShadowSurfaceView (whose holder never reports a surface): once the view is attached to a
 * window, the holder has a surface and its callbacks hear surfaceCreated and surfaceChanged, as
 * they do on a phone when the window shows. The camera preview binds to this surface, and while
 * it runs the view shows its picture scaled to the view, as the phone's display does.
 */
@Implements(SurfaceView.class)
public class ShadowPreviewSurfaceView extends ShadowSurfaceView {
  private final DisplayHolder holder = new DisplayHolder();

  @Implementation
  protected SurfaceHolder getHolder() {
    return holder;
  }

  @Implementation
  protected void onAttachedToWindow() {
    realView.post(
        () -> {
          for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
          }
          // surfaceChanged always reports the view's own size, unlike SurfaceView, which reports
          // the size set by setFixedSize when one was asked for.
          holder.emitSurfaceChanged(PixelFormat.RGB_565, realView.getWidth(), realView.getHeight());
        });
  }

  @Implementation
  protected void dispatchDraw(Canvas canvas) {
    Bitmap picture = ShadowSceneCamera.displayed(holder);
    if (picture != null) {
      Rect view = new Rect(0, 0, realView.getWidth(), realView.getHeight());
      canvas.drawBitmap(picture, null, view, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
  }

  private static class DisplayHolder extends FakeSurfaceHolder {
    private final Surface surface = new Surface();

    @Override
    public Surface getSurface() {
      return surface;
    }
  }
}
