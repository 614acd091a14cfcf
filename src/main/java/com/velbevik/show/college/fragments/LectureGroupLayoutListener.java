/*
 * Ties the lecture fragment's topButton to the pull-to-refresh list's group-layout callback. When
 * the group layout is shown, the button becomes visible; otherwise it is set to GONE. Switches
 * between the head layout and other layouts are ignored.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

import com.velbevik.show.widget.PullToRefreshBase;

class LectureGroupLayoutListener implements PullToRefreshBase.OnShowGroupLayoutListener {
  final CollegeLectureFragment lectureFragment;

  LectureGroupLayoutListener(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public void onGroupLayoutShown(boolean shown) {
    if (shown) {
      lectureFragment.topButton.setVisibility(View.VISIBLE);
    } else {
      lectureFragment.topButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onGroupLayoutChanged(boolean isHead) {

  }
}
