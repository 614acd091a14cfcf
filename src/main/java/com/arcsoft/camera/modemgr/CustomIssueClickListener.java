/*
 * Click handler for the help link on the camera-open error overlay. It starts a web activity
 * through a custom intent action, passing need_post=false, a help URL and a localized title. It
 * then finishes the camera activity, so the manager's context must be an Activity.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.R;

class CustomIssueClickListener implements View.OnClickListener {
    final CameraMessageHandler owner;

    CustomIssueClickListener(CameraMessageHandler messageHandler) {
        owner = messageHandler;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("velbevik.action.webactivity");
        intent.putExtra("need_post", false);
        intent.putExtra("url", "http://res.help-center.example/res/questions/android/index.htm");
        intent.putExtra("title", owner.owner.context.getString(R.string.custom_issue));
        ((Activity) owner.owner.context).startActivity(intent);
        ((Activity) owner.owner.context).finish();
    }
}
