/*
 * A Runnable that, when run, shows the time-out error string as a toast on the share activity.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareTimeOutTask implements Runnable {

  final ShareTo activity;

  ShareTimeOutTask(ShareTo activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 超时提示
    CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
  }
}
