/*
 * A Runnable that, when run, shows the authorization error string as a toast on the share
 * activity.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareAuthErrorTask implements Runnable {

  final ShareTo activity;

  ShareAuthErrorTask(ShareTo activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 显示授权错误的toast
    CommonUtils.showToast(activity, activity.getString(R.string.err_auth));
  }
}
