/*
 * Shares the recommendation as a web page to the WeChat timeline. It runs the same icon, network,
 * install and API checks as the chat share, plus a minimum API level. Each failed check after the
 * icon save ends in its own toast, while a failed save shows nothing here.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class RecommendWeixinTimelineClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendWeixinTimelineClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveIconToSdcard()) {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                CommonUtils.showNetworkErrorDialog(activity, 12);
            } else {
                // Installation is checked before API support in the branches below, so a device
                // without WeChat gets the install message rather than the version message.
                if (activity.weixinApi.isWXAppInstalled() && activity.weixinApi.isWXAppSupportAPI()) {
                    // lowest WeChat API level that supports sharing to the timeline
                    if (activity.weixinApi.getWXAppSupportAPI() >= 553779201) {
                        MobclickAgent.onEvent(activity, "settings_remdfriends");
                        // 1: share to the WeChat timeline
                        activity.sendWebpageToWeixin(1);
                    } else {
                        // This branch runs when WeChat is installed and supports the API but
                        // reports a level below the timeline minimum.
                        CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
                    }
                } else if (!activity.weixinApi.isWXAppInstalled()) {
                    CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
                } else if (!activity.weixinApi.isWXAppSupportAPI()) {
                    CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
                }
            }
        }
    }
}
