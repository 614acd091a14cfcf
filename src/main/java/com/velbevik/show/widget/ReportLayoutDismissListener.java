/*
 * A dismiss click that, like the close control, just animates the report layout out and submits
 * nothing.
 */
package com.velbevik.show.widget;

import android.view.View;

class ReportLayoutDismissListener implements View.OnClickListener {
	final CollegeReportLayout reportLayout;

	ReportLayoutDismissListener(CollegeReportLayout reportLayout) {
		this.reportLayout = reportLayout;
	}

	@Override
	public void onClick(View v) {
		reportLayout.animateOut();
	}
}
