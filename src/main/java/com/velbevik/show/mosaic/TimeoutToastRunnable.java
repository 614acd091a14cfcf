/*
 * Shows the feedback_nt_timeout message as a long toast, then hides the activity's progress layout
 * so the loading state ends.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class TimeoutToastRunnable implements Runnable {
	final TemplateActivity activity;

	TimeoutToastRunnable(TemplateActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity,
				activity.getString(R.string.feedback_nt_timeout),
				Toast.LENGTH_LONG).show();
		activity.progressLayout.setVisibility(View.GONE);
	}
}
