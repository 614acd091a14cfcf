/*
 * Reads the text returned by the given URL on a background thread, then passes it to
 * DownloadUtils.startDownload on the UI thread with the interest fragment's activity.
 * doInBackground and onPostExecute only delegate, to fetchContent and downloadResult.
 */
package com.velbevik.show.college.fragments;

import android.os.AsyncTask;

import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class InterestFileDownloadTask extends AsyncTask<Void, Void, String> {
  final CollegeInterestFragment interestFragment;

  private final String url;

  InterestFileDownloadTask(CollegeInterestFragment interestFragment, String url) {
    this.interestFragment = interestFragment;
    this.url = url;
  }

  @Override
  protected String doInBackground(Void... params) {
    return fetchContent(params);
  }

  @Override
  protected void onPostExecute(String result) {
    downloadResult(result);
  }

  protected String fetchContent(Void... params) {
    return HttpUtils.getContent(url);
  }

  protected void downloadResult(String result) {
    // The activity is read only after the fetch ends, so it is whatever the fragment is attached
    // to at that moment.
    DownloadUtils.startDownload(interestFragment.getActivity(), result, true);
  }
}
