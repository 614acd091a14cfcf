package com.velbevik.show.widget;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread to set the decoded bitmap on skinIcon for group 204.
 */
class SkinChannelImageRunnable
  implements Runnable
{
  private final Bitmap bitmap;
  final ChannelImageLoadThread loader;

  SkinChannelImageRunnable(ChannelImageLoadThread paramChannelImageLoadThread, Bitmap paramBitmap)
  {
    this.loader = paramChannelImageLoadThread;
    this.bitmap = paramBitmap;
  }

  public void run()
  {
    this.loader.channelView.skinIcon.setImageBitmap(this.bitmap);
  }
}
