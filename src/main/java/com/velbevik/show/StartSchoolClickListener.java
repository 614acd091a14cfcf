/*
 * Handles the school button after the 750 ms debounce. When Config shows the app bar, it opens the
 * app bar through SchemeUtils. Otherwise it logs a school-entry track record for the current user
 * and opens the college promotion.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class StartSchoolClickListener implements View.OnClickListener {

  final StartActivity activity;

  StartSchoolClickListener(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    long nowTick = Calendar.getInstance().getTimeInMillis();
    // 学院
    if (nowTick - activity.pendingDownloadId >= 750L) {
      activity.pendingDownloadId = nowTick;

      // Each branch logs its own analytics event, so exactly one of the two fires per accepted
      // click.
      if (Config.getInstance().isShowAppbar()) {
        MobclickAgent.onEvent(activity, "overall_appbbs");

        SchemeUtils.openAppbar(activity);
      } else {
        MobclickAgent.onEvent(activity, "overall_school");

        TrackUtils.addTrackLog(activity, "school_in", UserConfig.getInstance()
            .getUserId(), "home_page", null, null,
            null);

        activity.openCollegePromotion();
      }
    }
  }
}
