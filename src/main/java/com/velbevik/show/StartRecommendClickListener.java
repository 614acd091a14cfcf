/*
 * Handles the app recommendation click after the 750 ms debounce. It clears the recommend-new flag
 * and gives the recommend URL to SchemeUtils first. If SchemeUtils does not handle it, the code
 * opens a default web page when no recommendation is configured. Otherwise it opens the configured
 * URL externally or in WebActivity, depending on the redirect setting.
 */
package com.velbevik.show;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartRecommendClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartRecommendClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 应用推荐
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      MobclickAgent.onEvent(activity, "overall_apprmd");

      Config.getInstance().setShowRecommendNew(false);

      // The show event is logged only when the scheme is not handled, so handled schemes count
      // only the click event.
      if (!SchemeUtils.handleScheme(activity, Config.getInstance()
          .getRecommendUrl())) {
        MobclickAgent.onEvent(activity, "overall_apprmdshow");

        if (!Config.getInstance().getRecommendValid()) {
          // 默认推荐页
          Intent intent = new Intent(activity, WebActivity.class);
          intent.putExtra("need_post", false);
          // The default page and its title depend on isSpecialChannelA; both branches pass
          // need_post false.
          if (Common.isSpecialChannelA(activity)) {
            intent.putExtra("url",
                "http://res.camera-app.example/res/12star/index.htm");
            intent.putExtra("title",
                activity.getString(R.string.xiaoka_starts));
          } else {
            intent.putExtra("url",
                "http://res.photo-vendor.example/web/yytj_android.htm");
            intent.putExtra("title",
                activity.getString(R.string.xiaoka_fav));
          }
          activity.startActivityForResult(intent,
              280);
        } else {
          // A redirect value of 1 opens the URL with ACTION_VIEW in another app; other values use
          // WebActivity with need_post true and request code 280.
          if (Config.getInstance().getRecommendRedirect() == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Config.getInstance().getRecommendUrl()));
            activity.startActivity(intent);
          } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("need_post", true);
            intent.putExtra("url", Config.getInstance()
                .getRecommendUrl());
            intent.putExtra("title", Config.getInstance()
                .getRecommendTitle());
            activity.startActivityForResult(intent,
                280);
          }
        }
      }
    }
  }
}
