/*
 * Stores a section course response on the web activity and refreshes the course view. This happens
 * only for HTTP 200 with a non-null response whose code is 1; anything else is ignored.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.SectionCourseInfoRes;

class WebSectionLoadedRunnable implements Runnable {

	final CollegeWebActivity activity;

	private final int httpCode;
	private final Object response;

	WebSectionLoadedRunnable(CollegeWebActivity a, int code, Object res) {
		activity = a;
		httpCode = code;
		response = res;
	}

	@Override
	public void run() {
		if (httpCode == 200) {
			SectionCourseInfoRes res = (SectionCourseInfoRes) response;
			if (res != null && res.getCode() == 1) {
				// courseInfo is assigned before refreshCourseInfo, so the refresh reads the new
				// data.
				activity.courseInfo = res;
				activity.refreshCourseInfo();
			}
		}
	}

}
