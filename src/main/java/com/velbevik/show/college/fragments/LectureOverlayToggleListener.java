/*
 * Each click toggles the fragment's coursesTagLayout between VISIBLE and GONE, and nothing happens
 * when the layout is null.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class LectureOverlayToggleListener implements View.OnClickListener {
  final CollegeLectureFragment lectureFragment;

  LectureOverlayToggleListener(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public void onClick(View v) {
    if (lectureFragment.coursesTagLayout != null) {
      // isShown() is also false when an ancestor is hidden, so in that case the click sets the
      // layout VISIBLE.
      if (lectureFragment.coursesTagLayout.isShown()) {
        lectureFragment.coursesTagLayout.setVisibility(View.GONE);
      } else {
        lectureFragment.coursesTagLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
