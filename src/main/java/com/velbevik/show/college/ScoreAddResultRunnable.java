/*
 * Handles the reply to a score award request on the earn screen. When points were granted, it
 * shows a toast for the pending task and reloads the task list.
 */
package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ScoreAddRes;
import com.velbevik.show.widget.AddScoreToast;

class ScoreAddResultRunnable implements Runnable {

    final CollegeEarnActivity activity;
    private final int responseCode;
    private final Object response;

    ScoreAddResultRunnable(CollegeEarnActivity activity, int responseCode, Object response) {
        this.activity = activity;
        this.responseCode = responseCode;
        this.response = response;
    }

    @Override
    public void run() {
        // It acts only on HTTP 200, a body code of 1 and a non-zero score; any other reply does
        // nothing, not even a reload.
        if (responseCode == 200) {
            ScoreAddRes scoreAddRes = (ScoreAddRes) response;
            if (scoreAddRes != null && scoreAddRes.getCode() == 1) {
                if (scoreAddRes.getMyScoreInfo() != null
                        && scoreAddRes.getMyScoreInfo().getScore() != 0) {
                    // Task 1003 shows the follow_wechat_success text and 1004 the
                    // follow_weibo_success text; any other id gets no toast but still reloads the
                    // tasks.
                    if (activity.pendingTaskId == 1003) {
                        new AddScoreToast(activity,
                                activity.getString(R.string.follow_wechat_success),
                                scoreAddRes.getMyScoreInfo().getScore()).show();
                    } else if (activity.pendingTaskId == 1004) {
                        new AddScoreToast(activity,
                                activity.getString(R.string.follow_weibo_success),
                                scoreAddRes.getMyScoreInfo().getScore()).show();
                    }
                    activity.getPointTasks(); // 重新获取数据
                }
            }
        }
    }
}
