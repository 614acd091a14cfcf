/*
 * Fills the earn-task screen from a point-task reply, running on the activity. The first
 * successful reply builds the header, footer and adapter. Later replies only refresh the list.
 * Either way the progress layout is hidden.
 */
package com.velbevik.show.college;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PointTaskRes;

/**
 * Fills the task list with the loaded point tasks.
 * 
 */
class CollegeEarnDataRunnable implements Runnable {

	final CollegeEarnActivity activity;
	private final int resultCode;
	private final Object response;

	CollegeEarnDataRunnable(CollegeEarnActivity activity, int resultCode,
			Object response) {
		this.activity = activity;
		this.resultCode = resultCode;
		this.response = response;
	}

	@Override
	public void run() {
		if (resultCode == 200) {// The request is success.
			activity.progressLayout.setVisibility(View.GONE);
			PointTaskRes respObj = (PointTaskRes) response;
			// The shared taskList is cleared and refilled in place, so the adapter built on it
			// sees the new tasks without being replaced.
			activity.taskList.clear();
			activity.taskList.addAll(respObj.getList());
			if (activity.taskListView != null) {
				// A null adapter marks the first load. Header and footer are added before
				// setAdapter, since older ListView versions reject header or footer views added
				// after an adapter is set.
				if (activity.adapter == null) {
					LayoutInflater inflater = LayoutInflater
							.from(activity);
					View headLayout = inflater.inflate(
							R.layout.header_earn_task, null);
					activity.titleText = (TextView) headLayout
							.findViewById(R.id.tv_has_earn_point);
					View footLayout = inflater.inflate(
							R.layout.footer_earn_task, null);
					View fResident = footLayout
							.findViewById(R.id.tv_point_rules);
					activity.titleText.setText(String.valueOf(respObj
							.getTodayscore()));
					// counter holds today's score as the base that the page listener adds the
					// current page number to.
					activity.counter = respObj.getTodayscore();
					fResident
							.setOnClickListener(new EarnRuleClickListener(
									this));
					activity.taskListView.addHeaderView(headLayout);
					activity.taskListView.addFooterView(footLayout);
					activity.adapter = new CollegeEarnAdapter(
							activity, activity.taskList);
					activity.taskListView
							.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else {
			// A failed request only hides the progress layout, and any existing task list stays as
			// it was.
			activity.progressLayout.setVisibility(View.GONE);
		}
	}
}
