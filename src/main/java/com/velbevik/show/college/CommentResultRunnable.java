/*
 * Applies the server's reply to a comment submission from CollegeWriteArticleActivity, hiding the
 * progress indicator before anything else. A result code of 200 with a body code of 1 counts as
 * success: it may show a score toast, then finishes the activity with the comment text and new
 * comment id as its result. Other outcomes leave the screen open, and all of them except a null
 * body show a toast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.AddCommentRes;
import com.velbevik.show.widget.AddScoreToast;

class CommentResultRunnable implements Runnable {
    final CollegeWriteArticleActivity activity;

    private final int resultCode;

    private final Object response;

    CommentResultRunnable(CollegeWriteArticleActivity activity, int resultCode, Object response) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        activity.hideProgress();
        if (resultCode == 200) {
            AddCommentRes res = (AddCommentRes) response;
            // A null body with result 200 does nothing beyond hiding progress.
            if (res != null) {
                if (res.getCode() == 1) {
                    // The score toast needs the reply's score info with a nonzero score.
                    if (res.getMyScoreInfo() != null && res.getMyScoreInfo().getScore() != 0) {
                        AddScoreToast addScoreToast = new AddScoreToast(activity,
                                activity.getString(R.string.reply_success), res.getMyScoreInfo().getScore());
                        addScoreToast.show();
                    }
                    // The extras carry the text still in commentEdit and the server's comment id
                    // back to the caller through setResult, which must come before finish.
                    Intent intent = new Intent();
                    intent.putExtra("extra_college_content", activity.commentEdit.getText().toString());
                    intent.putExtra("extra_college_commentid", res.getCommentid());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (res.getCode() == -213) {
                    Toast.makeText(activity, R.string.not_avoid_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // A non-empty server message wins over the generic comment_failed string.
                    if (res.getErrMsg() != null && res.getErrMsg().length() != 0) {
                        Toast.makeText(activity, res.getErrMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.comment_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        } else {
            // Any non-200 result shows the generic failure toast without reading the body.
            Toast.makeText(activity, R.string.comment_failed, Toast.LENGTH_SHORT).show();
        }

    }
}
