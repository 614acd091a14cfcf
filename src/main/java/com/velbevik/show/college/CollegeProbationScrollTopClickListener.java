/*
 * Scrolls the probation list back to its first item and logs an analytics event.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

class CollegeProbationScrollTopClickListener implements View.OnClickListener {

	final CollegeProbationActivity activity;

	CollegeProbationScrollTopClickListener(CollegeProbationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The refreshable view is cast to ListView, and setSelection(0) jumps straight to the top
	 * before the event is logged.
	 */
	@Override
	public void onClick(View view) {
		((ListView)activity.listView.getRefreshableView()).setSelection(0);
		MobclickAgent.onEvent(activity, "school_freeproduct_gototop");
	}

}
