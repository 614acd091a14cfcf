/*
 * Forwards the list's last-item-visible event to CollegeLectureFragment.loadMoreIfNeeded and
 * leaves every paging decision to the fragment.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class LectureLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
  final CollegeLectureFragment lectureFragment;

  LectureLastItemListener(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public void onLastItemVisible() {
    lectureFragment.loadMoreIfNeeded();
  }
}
