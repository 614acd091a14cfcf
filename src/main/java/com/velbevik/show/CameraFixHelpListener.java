/*
 * Opens the help page: a signed-out user is sent to login with request code 12, and a signed-in
 * one gets a WebActivity with a url and title, after which CameraFixActivity finishes.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.CommonUtils;

class CameraFixHelpListener implements android.view.View.OnClickListener {

    final CameraFixActivity activity;

    CameraFixHelpListener(CameraFixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserConfig.getInstance().isLoggedIn()) {// 未登录
            CommonUtils.requestLogin(activity, 12);
        } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("need_post", false);
            intent.putExtra("url", "http://res.app-vendor.example/res/questions/android/index.htm");
            intent.putExtra("title", activity.getString(R.string.custom_issue));

            // finish runs right after startActivityForResult, so this activity closes while
            // WebActivity opens with request code 279.
            activity.startActivityForResult(intent, 279);
            activity.finish();
        }
    }
}
