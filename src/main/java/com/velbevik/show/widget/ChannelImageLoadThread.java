/*
 * Loads the icons for the five channel groups from local files and hands each decoded bitmap to
 * the channel view. For every group with a valid icon it builds the path as the server directory,
 * a slash and the MD5 of the icon URL's bytes, then decodes that file. A bitmap that decodes is
 * posted through the channel view's handler inside a runnable that sets it on the matching icon
 * view, so the views are only touched on the handler's thread. The groups are tried in the order
 * 202, 203, 206, 205, 204, and each one stands alone.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;

class ChannelImageLoadThread extends Thread
{
  final GroupHorizontalScrollView channelView;

  ChannelImageLoadThread(GroupHorizontalScrollView paramGroupHorizontalScrollView)
  {
    this.channelView = paramGroupHorizontalScrollView;
  }

  public void run()
  {
    Object localObject2;
    Object localObject1;
    Bitmap localBitmap;
    if (Config.getInstance().isGroupIconValid(202))
    {
      // Only group 202 skips its file when the icon URL is null; the other groups hash the URL
      // without this check.
      localObject2 = Config.getInstance().getGroupIconUrl(202);
      if (localObject2 != null)
      {
        // The file name depends only on the URL, so one icon URL always maps to the same cached
        // file.
        localObject1 = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(((String)localObject2).getBytes());
        if ((localObject1 != null) && (((String)localObject1).length() != 0))
        {
          // decodeFile returns null for a missing or unreadable file; the group is then skipped
          // and its icon view is left as it was.
          localBitmap = BitmapFactory.decodeFile((String)localObject1);
          if (localBitmap != null)
            this.channelView.handler.post(new ShowChannelImageRunnable(this, localBitmap));
        }
      }
    }
    // Group 203 feeds the makeup icon, 206 the hair icon, 205 the body icon and 204 the skin icon.
    if (Config.getInstance().isGroupIconValid(203))
    {
      localObject2 = Config.getInstance().getGroupIconUrl(203);
      localObject1 = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(((String)localObject2).getBytes());
      if ((localObject1 != null) && (((String)localObject1).length() != 0))
      {
        localBitmap = BitmapFactory.decodeFile((String)localObject1);
        if (localBitmap != null)
          this.channelView.handler.post(new MakeupChannelImageRunnable(this, localBitmap));
      }
    }
    if (Config.getInstance().isGroupIconValid(206))
    {
      localObject1 = Config.getInstance().getGroupIconUrl(206);
      localObject1 = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(((String)localObject1).getBytes());
      if ((localObject1 != null) && (((String)localObject1).length() != 0))
      {
        localBitmap = BitmapFactory.decodeFile((String)localObject1);
        if (localBitmap != null)
          this.channelView.handler.post(new HairChannelImageRunnable(this, localBitmap));
      }
    }
    if (Config.getInstance().isGroupIconValid(205))
    {
      localObject1 = Config.getInstance().getGroupIconUrl(205);
      localObject1 = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(((String)localObject1).getBytes());
      if ((localObject1 != null) && (((String)localObject1).length() != 0))
      {
        localBitmap = BitmapFactory.decodeFile((String)localObject1);
        if (localBitmap != null)
          this.channelView.handler.post(new BodyChannelImageRunnable(this, localBitmap));
      }
    }
    if (Config.getInstance().isGroupIconValid(204))
    {
      localObject1 = Config.getInstance().getGroupIconUrl(204);
      localObject1 = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(((String)localObject1).getBytes());
      if ((localObject1 != null) && (((String)localObject1).length() != 0))
      {
        localBitmap = BitmapFactory.decodeFile((String)localObject1);
        if (localBitmap != null)
          this.channelView.handler.post(new SkinChannelImageRunnable(this, localBitmap));
      }
    }
  }
}
