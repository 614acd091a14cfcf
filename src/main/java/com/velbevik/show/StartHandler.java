/*
 * Dispatches start-screen messages by their what value. 2 starts the snap-tip and recommend
 * animations and loads the background, 3 returns the theme pager to page 0, 4 registers the push
 * alias and tags, and 5 marks the hair animation as started and flips the hair layout. Other
 * values are ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.velbevik.show.utils.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

class StartHandler extends Handler {

  final StartActivity activity;

  StartHandler(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        // 显示图标动画
        activity.startSnapTipAnimation();
        // 显示消息动画
        activity.startXiaokaRecommendAnimation();
        // 载入背景
        activity.loadBackgroundImage();
      break;

      case 3:
        if (activity.themePager != null) {
          activity.themePager.setCurrentItem(0, true);
        }
      break;

      case 4:
        // type ends as "3G" when both the wifi and fast-mobile checks pass, because the mobile
        // check runs last. If the device is connected but neither check passes, type stays null
        // and the tag becomes "network_null".
        String type = null;
        if (!NetworkUtils.isNetworkConnected(
            activity.getApplicationContext())) {
          type = "nonetwork";
        } else {
          if (NetworkUtils.isWifiConnected(
              activity.getApplicationContext())) {
            type = "wifi";
          }
          if (Common.isMobileFastNetwork(
              activity.getApplicationContext())) {
            type = "3G";
          }
        }

        Set<String> tagSet = new HashSet<String>();
        // 所有用户都有的标签
        tagSet.add("mkxj");
        // 版本号
        tagSet.add("app_vc_"
            + Common.getVersionCode(activity
                .getApplicationContext()));
        // 渠道号
        tagSet.add("gmid_"
            + Common.getChannel(activity
                .getApplicationContext()));
        // 网络类型（无网络、wifi、3G）
        tagSet.add("network_" + type);
        // 设置jpush别名和标签（传入别名，标签组，回调）
        JPushInterface.setAliasAndTags(
            activity.getApplicationContext(),
            Common.getGmid(activity.getApplicationContext()),
            tagSet, activity.tagAliasCallback);
      break;

      case 5:
        // hairAnimationStarted is set before animateHairLayoutFlipOut runs, so it is already true
        // during that call.
        activity.hairAnimationStarted = true;
        activity.animateHairLayoutFlipOut();
      break;

      default:
      break;
    }
  }

}
