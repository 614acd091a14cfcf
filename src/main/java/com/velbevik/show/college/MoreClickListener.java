/*
 * Logs a "more" tracking event with the article's cid and the group id, then calls
 * finishWithResult on the section activity.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

/**
 * 更多点击监听
 * 
 */
class MoreClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    MoreClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        TrackUtils.addTrackLog(activity, "school_topic_button_click", UserConfig.getInstance().getUserId(), "more",
                activity.cid, activity.gid + "", null);
        activity.finishWithResult();
    }

}
