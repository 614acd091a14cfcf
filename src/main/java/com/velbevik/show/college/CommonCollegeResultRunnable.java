/*
 * Handles a server reply for CollegeWriteArticleActivity. It hides progress, then on result 200
 * with body code 1 shows a score toast from activity.scoreInfo, which WriteArticleResultRunnable
 * stores earlier, and finishes with RESULT_OK. isAddArticle picks the release or reply wording on
 * success and one of the two failure strings otherwise.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;
import com.velbevik.show.widget.AddScoreToast;

class CommonCollegeResultRunnable implements Runnable {
    final CollegeWriteArticleActivity activity;

    private final int resultCode;

    private final Object response;

    CommonCollegeResultRunnable(CollegeWriteArticleActivity activity, int resultCode, Object response) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        activity.hideProgress();
        if (resultCode == 200) {
            CommonCollegeRes res = (CommonCollegeRes) response;
            // A null body with result 200 only hides progress, with no toast and no finish.
            if (res != null) {
                if (res.getCode() == 1) {
                    // The score comes from the earlier write step, not from this response, so a
                    // missing or zero score just skips the toast.
                    if (activity.scoreInfo != null && activity.scoreInfo.getScore() != 0) {
                        AddScoreToast addScoreToast;
                        if (activity.isAddArticle) {
                            addScoreToast = new AddScoreToast(activity,
                                    activity.getString(R.string.release_success), activity.scoreInfo.getScore());
                        } else {
                            addScoreToast = new AddScoreToast(activity,
                                    activity.getString(R.string.reply_success), activity.scoreInfo.getScore());
                        }
                        addScoreToast.show();
                    }
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    if (activity.isAddArticle) {
                        Toast.makeText(activity, R.string.add_article_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.write_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // A non-200 result fails with the same wording choice as a bad body code.
            if (activity.isAddArticle) {
                Toast.makeText(activity, R.string.add_article_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.write_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
