/*
 * Handles the reply to one picture upload for CollegeWriteArticleActivity. Each upload carries its
 * own requestId, and a successful reply moves on through uploadCallback only when that id matches
 * activity.uploadTaskId. Any failed upload, by body code or result code, hides progress and shows
 * the add-article or write failure toast chosen by isAddArticle.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.UploadImageRes;

class UploadImageResultRunnable implements Runnable {
    final CollegeWriteArticleActivity activity;

    private final int resultCode;

    private final Object response;

    private final int requestId;

    UploadImageResultRunnable(CollegeWriteArticleActivity activity, int resultCode, Object response,
            int requestId) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        if (resultCode == 200) {
            UploadImageRes res = (UploadImageRes) response;
            // A null body with result 200 does nothing and leaves progress showing.
            if (res != null) {
                if (res.getCode() == 1) {
                    // Only the last upload request finishes the article.
                    if (activity.uploadTaskId == requestId) {
                        activity.uploadCallback();
                    }
                } else {
                    activity.hideProgress();
                    if (activity.isAddArticle) {
                        Toast.makeText(activity, R.string.add_article_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.write_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // A non-200 result fails in the same way as a bad body code.
            activity.hideProgress();
            if (activity.isAddArticle) {
                Toast.makeText(activity, R.string.add_article_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.write_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
