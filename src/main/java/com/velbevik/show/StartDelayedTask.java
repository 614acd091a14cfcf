/*
 * A Runnable that, when run, asks the start activity to check for a client version update.
 */
package com.velbevik.show;

class StartDelayedTask implements Runnable {

  final StartActivity activity;

  StartDelayedTask(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 检查客户端版本
    activity.checkVersionUpdate();
  }
}
