/*
 * Shares the recommendation to Qzone. It needs either the Qzone app or the QQ app installed, the
 * large icon saved to external storage, and a network connection. Without a qzone login it starts
 * one, with the activity as the callback. When already logged in, it logs the event and opens
 * ShareTo for a result.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class RecommendQzoneClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendQzoneClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ApkUtil.isAppInstalled(activity, "com.qzone")
                || ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {

            if (activity.saveLargeIconToSdcard()) {
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    CommonUtils.showNetworkErrorDialog(activity, 12);
                } else {
                    // A tap here only starts the login; this listener opens the share screen only
                    // on a tap made while already logged in.
                    if (!activity.share.isLoggedIn("qzone")) {
                        activity.share.login(activity, "qzone",
                                activity);
                    } else {
                        MobclickAgent.onEvent(activity, "settings_remdqzone");
                        final Intent intent = new Intent(activity, ShareTo.class);
                        // ShareTo receives is_from_recommend, tag and coverpath. The Weibo
                        // listener sends the same extras and request code 274, with the tag sina.
                        intent.putExtra("is_from_recommend", true);
                        intent.putExtra("tag", "qzone");
                        intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
                        activity.startActivityForResult(intent, 274);
                    }
                }
            }

        } else {
            Toast.makeText(activity, R.string.save_share_qq_qzone_install, Toast.LENGTH_SHORT).show();
        }
    }
}
