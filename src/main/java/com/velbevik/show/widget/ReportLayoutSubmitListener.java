/*
 * A submit click that first starts the report layout's out animation and then submits the report
 * in the same call.
 */
package com.velbevik.show.widget;

import android.view.View;

class ReportLayoutSubmitListener implements View.OnClickListener {
	final CollegeReportLayout reportLayout;

	ReportLayoutSubmitListener(CollegeReportLayout reportLayout) {
		this.reportLayout = reportLayout;
	}

	@Override
	public void onClick(View v) {
		reportLayout.animateOut();
		reportLayout.submitReport();
	}
}
