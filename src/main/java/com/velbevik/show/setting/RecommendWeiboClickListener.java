/*
 * Shares the recommendation to Sina Weibo. After the large icon is saved and the network is
 * confirmed, it either starts a sina login with the activity as the callback, or, when already
 * logged in, logs the event and opens ShareTo with the large icon as the cover.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.ShareTo;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class RecommendWeiboClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendWeiboClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the Qzone listener, this one makes no installed-app check; saving the large icon
        // is the first requirement.
        if (activity.saveLargeIconToSdcard()) {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                CommonUtils.showNetworkErrorDialog(activity, 12);
            } else {
                if (!activity.share.isLoggedIn("sina")) {
                    activity.share.login(activity, "sina",
                            activity);
                } else {
                    MobclickAgent.onEvent(activity, "settings_remdweibo");
                    final Intent intent = new Intent(activity, ShareTo.class);
                    intent.putExtra("is_from_recommend", true);
                    intent.putExtra("tag", "sina");
                    intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
                    activity.startActivityForResult(intent, 274);
                }
            }
        }
    }
}
