/*
 * Reads the text returned by the given URL on a background thread, then passes it to
 * DownloadUtils.startDownload on the UI thread with the lecture fragment's activity.
 * doInBackground and onPostExecute only delegate, to fetchContent and downloadResult.
 */
package com.velbevik.show.college.fragments;

import android.os.AsyncTask;

import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

 class LectureFileDownloadTask extends AsyncTask<Void, Void, String> {
  final CollegeLectureFragment lectureFragment;

  private final String url;

  LectureFileDownloadTask(CollegeLectureFragment lectureFragment, String url) {
    this.lectureFragment = lectureFragment;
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
    // The activity is read only after the fetch ends, so it reflects the fragment's attachment at
    // that moment.
    DownloadUtils.startDownload(lectureFragment.getActivity(), result, true);
  }
}
