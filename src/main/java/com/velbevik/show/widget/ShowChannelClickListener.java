package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the article list for group 202 and records the visit in analytics and the track log.
 */
class ShowChannelClickListener
  implements View.OnClickListener
{
  final GroupHorizontalScrollView channelView;

  ShowChannelClickListener(GroupHorizontalScrollView paramGroupHorizontalScrollView)
  {
    this.channelView = paramGroupHorizontalScrollView;
  }

  public void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.channelView.context, "school_show");
    Intent localIntent = new Intent(this.channelView.context, CollegeArticleListActivity.class);
    // The group id is sent as an int extra here but logged below as the string "202".
    localIntent.putExtra("extra_college_gid", 202);
    ((BaseActivity)this.channelView.context).startActivityForResult(localIntent, 2325);
    TrackUtils.addTrackLog(this.channelView.context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "202", null, null);
  }
}
