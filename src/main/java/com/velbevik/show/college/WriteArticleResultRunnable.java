/*
 * Handles the server's reply to the text part of an article or reply. On result 200 with body code
 * 1 it keeps the returned score info in activity.scoreInfo for the later success toast, stores the
 * new id in uploadId and passes it to uploadImages, leaving progress visible. Each failure hides
 * progress and shows a toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.WriteArticleRes;

class WriteArticleResultRunnable implements Runnable {
    final CollegeWriteArticleActivity activity;

    private final int resultCode;

    private final Object response;

    WriteArticleResultRunnable(CollegeWriteArticleActivity activity, int resultCode, Object response) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        if (resultCode == 200) {
            WriteArticleRes res = (WriteArticleRes) response;
            // A null body with result 200 leaves progress showing and shows nothing.
            if (res != null) {
                if (res.getCode() == 1) {
                    // A missing score info keeps whatever scoreInfo already held.
                    if (res.getMyScoreInfo() != null) {
                        activity.scoreInfo = res.getMyScoreInfo();
                    }
                    activity.uploadId = res.getId();
                    activity.uploadImages(res.getId());
                } else {
                    // Failure toasts are tried in order: code -213 has its own string, then a
                    // non-empty server message, then the add-article or write failure string
                    // picked by isAddArticle.
                    activity.hideProgress();
                    if (res.getCode() == -213) {
                        Toast.makeText(activity, R.string.not_avoid_toast, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (res.getErrMsg() != null && res.getErrMsg().length() != 0) {
                            Toast.makeText(activity, res.getErrMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            if (activity.isAddArticle) {
                                Toast.makeText(activity, R.string.add_article_failed,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, R.string.write_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else {
            activity.hideProgress();
            if (activity.isAddArticle) {
                Toast.makeText(activity, R.string.add_article_failed, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(activity, R.string.write_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
