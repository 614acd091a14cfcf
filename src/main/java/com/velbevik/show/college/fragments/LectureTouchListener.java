/*
 * Hides the fragment's coursesTagLayout on any touch while it is shown. Returning false leaves the
 * event unconsumed, so the touched view still scrolls and clicks as usual.
 */
package com.velbevik.show.college.fragments;

import android.view.MotionEvent;
import android.view.View;

class LectureTouchListener implements View.OnTouchListener {
  final CollegeLectureFragment lectureFragment;

  LectureTouchListener(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // This runs for each motion event of a gesture, but only the first one that finds the layout
    // shown changes anything.
    if (lectureFragment.coursesTagLayout != null && lectureFragment.coursesTagLayout.isShown()) {
      lectureFragment.coursesTagLayout.setVisibility(View.GONE);
    }
    return false;
  }
}
