/*
 * Receives the result of setting the push alias and tags. It logs success for code 0 and, on code
 * 6002 with the network up, retries through the handler's message 4 after 60 seconds. Any other
 * code is logged as an error.
 */
package com.velbevik.show;

import cn.jpush.android.api.TagAliasCallback;

import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;

import java.util.Set;

class StartTagAliasCallback implements TagAliasCallback {

  final StartActivity activity;

  StartTagAliasCallback(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void gotResult(int code, String alias, Set<String> set) {
    switch (code) {
      case 0:
        LogUtils.debug(StartActivity.TAG, "Set tag and alias success");
      break;
      case 6002:
        LogUtils.debug(StartActivity.TAG,
            "Failed to set alias and tags due to timeout. Try again after 60s.");
        // 延迟60秒来调用 Handler 设置别名
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
          // Message 4 makes StartHandler rebuild the tags and call setAliasAndTags again; 1000 *
          // 60 is 60000 ms.
          activity.handler.sendEmptyMessageDelayed(
              4, 1000 * 60);
        } else {
          LogUtils.debug(StartActivity.TAG, "No network");
        }
      break;
      default:
        String logs = "Failed with errorCode = " + code;
        LogUtils.error(StartActivity.TAG, logs);
    }
  }
}
