/*
 * Applies one page of the course-list response to CollegeLectureFragment and updates its paging
 * and refresh state. It first hides the loading view and ends any running pull-to-refresh. Then,
 * on status 200 with code 1, it refreshes the try-banner view and merges the courses into
 * courseList. After a user refresh it also has the fragment's handler show how many new courses
 * arrived. On failure it steps currentPage back and shows the load-failed view.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.server.data.CoursesRes;
import com.velbevik.show.server.data.TryBanner;

import java.util.List;

class LectureCoursesRunnable implements Runnable {
  final CollegeLectureFragment lectureFragment;

  private final int status;

  private final Object response;

  LectureCoursesRunnable(CollegeLectureFragment lectureFragment, int status, Object response) {
    this.lectureFragment = lectureFragment;
    this.status = status;
    this.response = response;
  }

  @Override
  public void run() {
    // This flag becomes true for any code-1 body, even one with no courses, so an empty page does
    // not count as a failure.
    boolean success = false;
    lectureFragment.hideLoading();
    if (lectureFragment.listView.isRefreshing()) {
      lectureFragment.listView.onRefreshComplete();
    }
    if (status == 200) {
      CoursesRes res = (CoursesRes) response;
      if (res != null && res.getCode() == 1) {
        List<TryBanner> tryBanners = res.getTrybanner();
        if (tryBanners != null && !tryBanners.isEmpty()) {
          lectureFragment.probationView.reset();
          lectureFragment.probationView.setRemoteImageCache(lectureFragment.imageCache);
          lectureFragment.probationView.setTryBanners(tryBanners);
        }
        List<CourseInfo> courses = res.getList();
        int totalCount = res.getTotalnum();
        if (courses != null && !courses.isEmpty()) {
          // Page 1 replaces the list and later pages append to it.
          if (lectureFragment.currentPage == 1) {
            lectureFragment.courseList.clear();
          }
          lectureFragment.courseList.addAll(courses);
          lectureFragment.notifyAdapterChanged();
          if (lectureFragment.isRefreshing && lectureFragment.updateTipView != null) {
            // pendingCount holds the total from the last page-1 load, so the difference is the
            // number of new courses. For example, a total of 57 after 50 gives 7, and a smaller
            // total is clamped to 0.
            int count = totalCount - lectureFragment.pendingCount;
            if (count <= 0) {
              count = 0;
            }
            lectureFragment.isRefreshing = false;
            if (count > 0) {
              lectureFragment.updateTipView.setText(String.format(lectureFragment.getResources().getString(R.string
                  .refresh_tip), count));
              // Message 1 makes LectureMessageHandler show the tip and schedule its hide; any
              // queued message 1 is removed first, so only one is pending.
              lectureFragment.handler.removeMessages(1);
              lectureFragment.handler.sendEmptyMessage(1);
            }
          }
          if (lectureFragment.currentPage == 1) {
            // This is stored after the tip count is worked out, so the next refresh compares
            // against this total.
            lectureFragment.pendingCount = totalCount;
          }
        }
        success = true;
      }
    }
    if (!success) {
      if (lectureFragment.currentPage != 1) {
        // Page 1 is left alone, so currentPage never falls below 1.
        lectureFragment.currentPage--;
      }
      lectureFragment.showLoadFailed();
    }
  }
}
