/*
 * Resolves a fixed download address off the UI thread with HttpUtils.getFinalUrl. Then, back on
 * the UI thread in onPostExecute, it hands the resolved URL to DownloadUtils.startDownload, using
 * the owning activity as context.
 */
package com.velbevik.show.college;

import android.os.AsyncTask;

import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class AppDownloadTask extends AsyncTask {

	final CollegeArticleListActivity activity;
	
	AppDownloadTask(CollegeArticleListActivity collegeArticleListActivity) {
		activity = collegeArticleListActivity;
	}

	protected Object doInBackground(Object ao[])
	{
		return getDownloadUrl((Void[])ao);
	}

	protected void onPostExecute(Object obj)
	{
		String s = (String)obj;
		download(s);
	}

	protected String getDownloadUrl(Void avoid[])
	{
		String s = "http://download.example/getapp/?from=client";
		return HttpUtils.getFinalUrl(s);
	}

	protected void download(String s)
	{
		DownloadUtils.startDownload(activity, s, true);
	}
}
