/*
 * Once the report layout's bar animation ends in the hiding direction, the layout is set to GONE;
 * the end of a show animation is ignored.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class ReportLayoutAnimationListener implements BarAnimation.OnAnimationListener {
	final CollegeReportLayout reportLayout;

	ReportLayoutAnimationListener(CollegeReportLayout reportLayout) {
		this.reportLayout = reportLayout;
	}

	@Override
	public void onAnimationEnd(boolean visible) {
		if (visible) {
			return;
		}
		reportLayout.setVisibility(View.GONE);
	}
}
