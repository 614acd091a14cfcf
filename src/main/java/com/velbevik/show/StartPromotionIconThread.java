/*
 * When the promotion is valid, decodes the cached promotion icon off the UI thread and, if
 * decoding succeeds, posts it to the UI thread to replace the snap-tip image. The icon file is
 * named by the MD5 of the configured icon string.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

/**
 * Thread for 推广位专用，加载推广位图标，需要进行cpu解码较慢
 *
 */
class StartPromotionIconThread extends Thread {

  final StartActivity activity;

  StartPromotionIconThread(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 是否是可用的推广位
    if (Config.getInstance().getFunctionValid()) {
      String bitmapFilePath = Common.SERVER_DIR_PATH
          + "/"
          + MD5Utils.md5OfBytes(Config.getInstance().getFunctionIcon()
              .getBytes());

      if (bitmapFilePath != null && bitmapFilePath.length() != 0) {
        Bitmap backgroundBitmap = BitmapFactory.decodeFile(bitmapFilePath);

        if (backgroundBitmap != null) {
          // 能正确解到bitmap，更新图标
          activity.runOnUiThread(new StartPromotionIconUpdater(this,
              backgroundBitmap));
        }
      }
    }

  }
}
