/*
 * Passes every pull-to-refresh event, with both boolean flags unchanged, straight to
 * CollegeLectureFragment.handleRefresh.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class LecturePullRefreshListener implements PullToRefreshBase.OnRefreshListener {
  final CollegeLectureFragment lectureFragment;

  LecturePullRefreshListener(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public void onRefresh(boolean fromUser, boolean headerView) {
    lectureFragment.handleRefresh(fromUser, headerView);
  }
}
