/*
 * On click, sends a user who is not logged in to the login flow and a logged-in user to the
 * personal page, both through methods of CollegeLectureFragment.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class LectureToggleClickListener implements View.OnClickListener {
  final CollegeLectureFragment lectureFragment;

  LectureToggleClickListener(CollegeLectureFragment lectureFragment) {
    this.lectureFragment = lectureFragment;
  }

  @Override
  public void onClick(View v) {
    if (!lectureFragment.isLoggedIn()) {
      lectureFragment.gotoLogin();
    } else {
      lectureFragment.gotoPersonalPage();
    }
  }
}
