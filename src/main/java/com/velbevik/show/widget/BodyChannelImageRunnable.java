/*
 * Posted by ChannelImageLoadThread through the channel view's handler, it sets the decoded body
 * icon on that view, on the handler's thread.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class BodyChannelImageRunnable
  implements Runnable
{
  private final Bitmap bitmap;
  final ChannelImageLoadThread loader;

  BodyChannelImageRunnable(ChannelImageLoadThread paramChannelImageLoadThread, Bitmap paramBitmap)
  {
    this.loader = paramChannelImageLoadThread;
    this.bitmap = paramBitmap;
  }

  public void run()
  {
    this.loader.channelView.bodyIcon.setImageBitmap(this.bitmap);
  }
}
