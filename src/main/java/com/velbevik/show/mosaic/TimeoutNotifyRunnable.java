/*
 * Shows the feedback_nt_timeout text as a long toast and hides the progress layout, so the loading
 * indicator does not stay on screen.
 */
package com.velbevik.show.mosaic;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class TimeoutNotifyRunnable implements Runnable {
	final TemplateActivity activity;

	TimeoutNotifyRunnable(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity,
				activity.getString(R.string.feedback_nt_timeout),
				Toast.LENGTH_LONG).show();
		activity.progressLayout.setVisibility(View.GONE);
	}
}
