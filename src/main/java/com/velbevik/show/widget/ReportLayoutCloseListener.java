/*
 * A click on the report layout's close control only starts the layout's out animation, without
 * submitting anything.
 */
package com.velbevik.show.widget;

import android.view.View;

class ReportLayoutCloseListener implements View.OnClickListener {
	final CollegeReportLayout reportLayout;

	ReportLayoutCloseListener(CollegeReportLayout reportLayout) {
		this.reportLayout = reportLayout;
	}

	@Override
	public void onClick(View v) {
		reportLayout.animateOut();
	}
}
