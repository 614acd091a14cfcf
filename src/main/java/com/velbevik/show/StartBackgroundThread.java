/*
 * Decodes a cached background image off the UI thread and hands it to the UI thread for the fade
 * swap. Nothing happens when the background is not valid or the file can't be decoded.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

/**
 * Thread for 背景专用加载文件，因为需要进行cpu解码较慢
 *
 */
class StartBackgroundThread extends Thread {

  final StartActivity activity;
  private final String backgroundUrl;

  StartBackgroundThread(StartActivity activity, String backgroundUrl) {
    this.activity = activity;
    this.backgroundUrl = backgroundUrl;
  }

  @Override
  public void run() {
    // 背景是否可用
    if (Config.getInstance().getBackgroundValid()) {
      // The cache file name is the MD5 of the background URL's bytes inside the server directory,
      // so each URL maps to one file.
      String bitmapFilePath = Common.SERVER_DIR_PATH
          + "/"
          + MD5Utils.md5OfBytes(backgroundUrl.getBytes());

      if (bitmapFilePath != null && bitmapFilePath.length() != 0) {
        Bitmap backgroundBitmap = BitmapFactory.decodeFile(bitmapFilePath);

        if (backgroundBitmap != null) {
          // 能正确解到bitmap，启动渐消动画
          activity.runOnUiThread(new StartBackgroundFadeUpdater(this,
              backgroundBitmap));
        }
      }
    }
  }
}
