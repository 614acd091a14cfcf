/*
 * On click, checks that at least one of two packages is installed, prepares the share image, and,
 * once the app user is logged in, shares imagePath to qzone with a URL, title and summary from
 * string resources.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class ShareQzoneListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareQzoneListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ApkUtil.isAppInstalled(activity, "com.qzone") && !ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.save_share_qq_qzone_install, Toast.LENGTH_SHORT).show();
        } else {
            if (activity.prepareShareImage()) {
                if (!UserConfig.getInstance().isLoggedIn()) {
                    // With no app login, requestLogin is called with 12, and nothing is shared on
                    // this click.
                    CommonUtils.requestLogin(activity, 12);
                } else {
                    activity.shareToQzone(activity.imagePath, activity.getString(R.string.share_to_qzone_url), activity.getString(R.string.app_name), activity.getString(R.string.share_to_qzone_summary));
                }
            }
        }
    }
}
