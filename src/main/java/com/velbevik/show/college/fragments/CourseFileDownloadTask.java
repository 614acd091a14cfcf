/*
 * Reads the text returned by the course's URL on a background thread, then hands it to
 * DownloadUtils.startDownload on the UI thread along with the lecture fragment's activity.
 * doInBackground and onPostExecute only delegate, to fetchContent and downloadResult.
 */
package com.velbevik.show.college.fragments;

import android.os.AsyncTask;

import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class CourseFileDownloadTask extends AsyncTask<Void, Void, String> {
  final CollegeLectureFragment lectureFragment;

  private final CourseInfo course;

  CourseFileDownloadTask(CollegeLectureFragment lectureFragment, CourseInfo course) {
    this.lectureFragment = lectureFragment;
    this.course = course;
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
    return HttpUtils.getContent(course.getUrl());
  }

  protected void downloadResult(String result) {
    // getActivity() is read only when the fetch has finished and is passed on as is, even if the
    // fragment has been detached by then.
    DownloadUtils.startDownload(lectureFragment.getActivity(), result, true);
  }
}
