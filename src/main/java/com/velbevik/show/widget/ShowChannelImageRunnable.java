package com.velbevik.show.widget;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread to set the decoded bitmap on photoIcon for group 202.
 */
class ShowChannelImageRunnable
  implements Runnable
{
  private final Bitmap bitmap;
  final ChannelImageLoadThread loader;

  ShowChannelImageRunnable(ChannelImageLoadThread paramChannelImageLoadThread, Bitmap paramBitmap)
  {
    this.loader = paramChannelImageLoadThread;
    this.bitmap = paramBitmap;
  }

  public void run()
  {
    this.loader.channelView.photoIcon.setImageBitmap(this.bitmap);
  }
}
