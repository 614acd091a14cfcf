package com.arcsoft.camera.shadows;

import android.graphics.PixelFormat;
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
 * they do on a phone when the window shows. The camera preview binds to this surface.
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
          holder.emitSurfaceChanged(PixelFormat.RGB_565, realView.getWidth(), realView.getHeight());
        });
  }

  private static class DisplayHolder extends FakeSurfaceHolder {
    private final Surface surface = new Surface();

    @Override
    public Surface getSurface() {
      return surface;
    }
  }
}
