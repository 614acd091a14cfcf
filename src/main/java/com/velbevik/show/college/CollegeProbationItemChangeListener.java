/*
 * Collects each bound time view into the activity's timeViews list and opens the write-article
 * screen for a changed item position.
 */
package com.velbevik.show.college;

import android.widget.TextView;

class CollegeProbationItemChangeListener implements CollegeProbationAdapter.OnItemChangeListener {

	final CollegeProbationActivity activity;

	CollegeProbationItemChangeListener(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeViewBound(TextView timeView) {
		// The contains check keeps a view that is bound again from being added twice.
		if (!activity.timeViews.contains(timeView)) {
			activity.timeViews.add(timeView);
		}
	}

	@Override
	public void onItemChanged(int position) {
		activity.openWriteArticle(position);
	}

}
