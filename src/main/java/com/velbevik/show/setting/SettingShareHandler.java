/*
 * Updates the settings screen's account bindings from messages. It always removes dialog 17 first.
 * A what of 1 marks the Sina binding on and a what of 2 marks the QQ binding on, each showing the
 * name carried in msg.obj; other values only remove the dialog.
 */
package com.velbevik.show.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velbevik.show.R;

class SettingShareHandler extends Handler {
    final SettingActivity activity;

    SettingShareHandler(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.removeDialog(17);
        // 获取微博用户信息
        if (msg.what == 1) {
            activity.setShareResOn(activity.sinaBindView);
            activity.sinaIconView.setImageResource(R.drawable.setting_sina_on);
            activity.sinaNameView.setVisibility(View.VISIBLE);
            // msg.obj must be a CharSequence such as a name string; any other type throws
            // ClassCastException here.
            activity.sinaNameView.setText((CharSequence) msg.obj);
        }
        // 获取QQ用户信息
        if (msg.what == 2) {
            activity.setShareResOn(activity.qzoneBindView);
            activity.qzoneIconView.setImageResource(R.drawable.setting_qq_on);
            activity.qzoneNameView.setVisibility(View.VISIBLE);
            activity.qzoneNameView.setText((CharSequence) msg.obj);
        }
    }
}
