/*
 * Runs start-up initialization: it stops push on armv6 devices and initializes push once on all
 * others. It then initializes the engine and the effect filter library, and finally starts an app
 * download if one was requested.
 */
package com.velbevik.show;

import cn.jpush.android.api.JPushInterface;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.jni.EffectFilter;

class StartInitTask implements Runnable {
  
  final StartActivity activity;
  
  StartInitTask(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 设备型号armv6关闭推送功能
    if (Common.getArmInfo().startsWith("armv6")) {
      // 关闭极光推送
      JPushInterface.stopPush(activity.getApplicationContext());
    } else {
      // 手动初始化一次
      activity.initJPushOnce();
    }

    // 引擎初始化
    Engine.getInstance().init(activity.getApplicationContext(), null);

    // 特效滤镜初始化
    EffectFilter.initLib(activity.getApplicationContext().getAssets());

    activity.startAppDownloadIfRequested();
  }
}
