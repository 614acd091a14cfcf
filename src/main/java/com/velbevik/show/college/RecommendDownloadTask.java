/*
 * Resolves a course's URL to its final address on a background thread, then starts a download of
 * that address on the UI thread with the adapter's context.
 */
package com.velbevik.show.college;

import android.os.AsyncTask;

import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class RecommendDownloadTask extends AsyncTask<Void, Void, String> {
	
	final CollegeRecommendAdapter adapter;
	
	private final CourseInfo courseInfo;

	RecommendDownloadTask(
			CollegeRecommendAdapter adapter, CourseInfo courseInfo) {
		this.adapter = adapter;
		this.courseInfo = courseInfo;
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.getFinalUrl(courseInfo.getUrl());
	}

	@Override
	protected void onPostExecute(String result) {
		// The resolved address is passed on as returned, with the last argument set to true.
		DownloadUtils.startDownload(adapter.context, result, true);
	}

}
