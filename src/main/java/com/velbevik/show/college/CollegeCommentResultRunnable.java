/*
 * Handles the server reply to a comment submission on the activity. On success it can show a score
 * toast, returns the comment text and id as an OK result and finishes the activity. On any failure
 * it shows a toast and keeps the activity open.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.AddCommentRes;
import com.velbevik.show.widget.AddScoreToast;

/**
 * Finish the comment activity after users submit one comment successfully.
 * 
 */
class CollegeCommentResultRunnable implements Runnable {

	final CollegeCommentActivity activity;
	private final int resultCode;
	private final Object response;

	CollegeCommentResultRunnable(CollegeCommentActivity activity,
			int resultCode, Object response) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public void run() {
		// The progress indicator is hidden first, so it goes away on every outcome, including a
		// null response that does nothing else.
		activity.hideProgress();
		if (resultCode == 200) {// The request is success.
			AddCommentRes res = (AddCommentRes) response;
			if (res != null) {
				// Code 1 is success. A score toast appears only when score info exists and the
				// score is non-zero, e.g. a score of 0 shows none.
				if (res.getCode() == 1) {// Comment added.
					if (res.getMyScoreInfo() != null
							&& res.getMyScoreInfo().getScore() != 0) {// Has
																		// won
																		// the
																		// score
																		// for
																		// comment.
						new AddScoreToast(activity, activity
								.getString(R.string.reply_success), res
								.getMyScoreInfo().getScore()).show();
					}
					Intent intent = new Intent();
					// The content is read from the edit field at this point, so the returned text
					// is whatever the field holds when the reply arrives.
					intent.putExtra("extra_college_content",
							activity.commentEdit.getText().toString());// The comment content.
					intent.putExtra("extra_college_commentid",
							res.getCommentid());// Comment id.
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}else if(res.getCode()==-213){
					Toast.makeText(activity, R.string.not_avoid_toast,
							Toast.LENGTH_SHORT).show();
				} else if (res.getErrMsg() != null
						&& res.getErrMsg().length() != 0) {
					Toast.makeText(activity, res.getErrMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.comment_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(activity, R.string.comment_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

}
