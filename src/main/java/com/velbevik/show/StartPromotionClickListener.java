/*
 * Handles the promotion slot click after the 750 ms debounce. Without a valid promotion function
 * it opens a fixed web page. Otherwise it first lets SchemeUtils handle the configured URL. If
 * that fails, a logged-in user gets the URL in an external viewer or the in-app web screen,
 * depending on the redirect setting, and anyone else is asked to log in.
 */
package com.velbevik.show;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartPromotionClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartPromotionClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 推广位
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      // need_post is false for this fixed default page, while the configured pages below pass
      // true.
      if (!Config.getInstance().getFunctionValid()) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("need_post", false);
        intent.putExtra("url",
            "http://res.photo-vendor.example/res/nsmj/index.htm");
        intent.putExtra("title",
            activity.getString(R.string.snap_tip));
        activity.startActivityForResult(intent,
            280);
      } else if (SchemeUtils.handleScheme(activity,
          Config.getInstance().getFunctionUrl())) {
        // The analytics event is logged only when the scheme was handled or the user is logged in.
        MobclickAgent.onEvent(activity, "overall_promotion");
      } else {
        if (UserConfig.getInstance().isLoggedIn()) {
          MobclickAgent.onEvent(activity, "overall_promotion");

          // A redirect value of 1 hands the URL to any app that handles ACTION_VIEW; any other
          // value keeps it in WebActivity.
          if (Config.getInstance().getFunctionRedirect() == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Config.getInstance().getFunctionUrl()));
            activity.startActivity(intent);
          } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("need_post", true);
            intent.putExtra("url", Config.getInstance()
                .getFunctionUrl());
            intent.putExtra("title", Config.getInstance()
                .getFunctionTitle());
            activity.startActivityForResult(intent,
                280);
          }
        } else {
          // 需要登录
          CommonUtils.requestLogin(activity,
              12);
        }
      }
    }
  }
}
