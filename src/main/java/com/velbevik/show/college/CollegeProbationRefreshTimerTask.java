/*
 * Timer task that refreshes the probation time views while holding the probations list's lock.
 * Other code synchronized on that list cannot interleave with the refresh.
 */
package com.velbevik.show.college;

import java.util.TimerTask;

class CollegeProbationRefreshTimerTask extends TimerTask {

	final CollegeProbationActivity activity;

	CollegeProbationRefreshTimerTask(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.probations) {
			activity.refreshTimeViews();
		}
	}

}
