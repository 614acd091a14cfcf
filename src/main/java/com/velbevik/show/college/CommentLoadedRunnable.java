/*
 * Applies the result of a phase request to the comment activity. On HTTP 200 with a PhaseRes whose
 * code is 1, it fills the content, hides the loading indicator and shows the scroll view. Any
 * other code hides loading and shows a failure toast.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PhaseRes;

class CommentLoadedRunnable implements Runnable {

	final CollegeViewCommentActivity activity;

	private final int httpCode;
	private final Object response;

	CommentLoadedRunnable(CollegeViewCommentActivity a, int code, Object res) {
		activity = a;
		httpCode = code;
		response = res;
	}

	@Override
	public void run() {
		// Any status other than 200, or a null response, returns without touching the loading
		// indicator or the views.
		if (httpCode == 200) {
			PhaseRes phaseRes = (PhaseRes) response;
			if (phaseRes != null) {
				if (phaseRes.getCode() == 1) {
					activity.showPhaseContent(phaseRes);
					activity.hideLoading();
					activity.scrollView.setVisibility(View.VISIBLE);
				} else {
					activity.hideLoading();
					Toast.makeText(activity, R.string.get_commemt_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
