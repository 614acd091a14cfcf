/*
 * Posted by ChannelImageLoadThread through the channel view's handler, it sets the decoded makeup
 * icon on that view, on the handler's thread.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

class MakeupChannelImageRunnable
  implements Runnable
{
  private final Bitmap bitmap;
  final ChannelImageLoadThread loader;

  MakeupChannelImageRunnable(ChannelImageLoadThread paramChannelImageLoadThread, Bitmap paramBitmap)
  {
    this.loader = paramChannelImageLoadThread;
    this.bitmap = paramBitmap;
  }

  public void run()
  {
    this.loader.channelView.makeupIcon.setImageBitmap(this.bitmap);
  }
}
