/*
 * When the recommendation is valid, decodes the cached recommendation icon off the UI thread and,
 * if decoding succeeds, posts it to the UI thread for the recommend image. The icon file is named
 * by the MD5 of the configured recommend icon string.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

/**
 * Thread for 应用推荐专用，加载应用推荐图标，需要进行cpu解码较慢
 *
 */
class StartRecommendIconThread extends Thread {

  final StartActivity activity;

  StartRecommendIconThread(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 是否是可用的应用推荐
    if (Config.getInstance().getRecommendValid()) {
      String bitmapFilePath = Common.SERVER_DIR_PATH
          + "/"
          + MD5Utils.md5OfBytes(Config.getInstance().getRecommendIcon()
              .getBytes());

      if (bitmapFilePath != null && bitmapFilePath.length() != 0) {
        Bitmap backgroundBitmap = BitmapFactory.decodeFile(bitmapFilePath);

        if (backgroundBitmap != null) {
          // 能正确解到bitmap，更新图标
          activity.runOnUiThread(new StartRecommendIconUpdater(this,
              backgroundBitmap));
        }
      }
    }
  }
}
