/*
 * Runs on the UI thread with the decoded promotion icon: logs a promotion-shown analytics event
 * and sets the bitmap on the snap-tip image.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.umeng.analytics.MobclickAgent;

/**
 * UiThread 推广位图标载入
 *
 */
class StartPromotionIconUpdater implements Runnable {

  final StartPromotionIconThread promotionIconThread;
  private final Bitmap bitmap;

  StartPromotionIconUpdater(StartPromotionIconThread promotionIconThread,
      Bitmap bitmap) {
    this.promotionIconThread = promotionIconThread;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    // The show event fires only when an icon was actually decoded.
    MobclickAgent.onEvent(promotionIconThread.activity, "overall_promotionshow");

    // 替换图片
    promotionIconThread.activity.snapTipImage.setImageBitmap(bitmap);
  }
}
