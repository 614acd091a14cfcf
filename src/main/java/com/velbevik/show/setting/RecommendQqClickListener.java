/*
 * Shares the app recommendation through QQ after three checks in order: QQ must be installed, the
 * icon must be saved to external storage, and the network must be up. Only when all three pass is
 * the event logged and shareToQzone called.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class RecommendQqClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendQqClickListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            // When saveIconToSdcard returns false, this listener shows nothing.
            if (activity.saveIconToSdcard()) {
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    CommonUtils.showNetworkErrorDialog(activity, 12);
                } else {

                    MobclickAgent.onEvent(activity, "settings_remdqq");
                    activity.shareToQzone();
                }
            }
        } else {
            Toast.makeText(activity, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
        }
    }
}
