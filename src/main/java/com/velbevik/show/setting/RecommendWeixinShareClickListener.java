/*
 * Shares the recommendation as a web page to a WeChat chat. The icon must be saved and the network
 * must be up. WeChat must then be installed and support the API before sendWebpageToWeixin runs;
 * otherwise a toast names the requirement that failed.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class RecommendWeixinShareClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendWeixinShareClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveIconToSdcard()) {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                CommonUtils.showNetworkErrorDialog(activity, 12);
            } else {
                // Both conditions are tested together first. The else-if branches then choose the
                // message, reporting a missing app ahead of an unsupported version.
                if (activity.weixinApi.isWXAppInstalled() && activity.weixinApi.isWXAppSupportAPI()) {
                    MobclickAgent.onEvent(activity, "settings_remdwechat");
                    // 0: share to a WeChat chat session
                    activity.sendWebpageToWeixin(0);
                } else if (!activity.weixinApi.isWXAppInstalled()) {
                    CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
                } else if (!activity.weixinApi.isWXAppSupportAPI()) {
                    CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
                }
            }
        }
    }
}
