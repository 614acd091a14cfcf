/*
 * Runs on the UI thread and sets the decoded recommendation icon on the recommend image, since
 * views may only be touched from that thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

/**
 * UiThread 目标布局载入
 *
 */
class StartRecommendIconUpdater implements Runnable {

  final StartRecommendIconThread recommendIconThread;
  private final Bitmap bitmap;

  StartRecommendIconUpdater(StartRecommendIconThread recommendIconThread,
      Bitmap bitmap) {
    this.recommendIconThread = recommendIconThread;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    // 替换图片
    recommendIconThread.activity.xiaokaRecommendImage.setImageBitmap(bitmap);
  }
}
