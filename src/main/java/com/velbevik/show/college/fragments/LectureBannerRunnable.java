/*
 * Applies a banner response to CollegeLectureFragment, using the status and response captured when
 * the runnable was built. Only status 200 with code 1 and a non-empty list changes anything. An
 * empty list leaves both bannerList and bannerView as they were, unlike the interest fragment's
 * runnable, which hides the view.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerRes;

import java.util.List;

class LectureBannerRunnable implements Runnable {
  final CollegeLectureFragment lectureFragment;

  private final int status;

  private final Object response;

  LectureBannerRunnable(CollegeLectureFragment lectureFragment, int status, Object response) {
    this.lectureFragment = lectureFragment;
    this.status = status;
    this.response = response;
  }

  @Override
  public void run() {
    if (status == 200) {
      // The cast assumes a BannerRes body for status 200; any other type throws
      // ClassCastException.
      BannerRes res = (BannerRes) response;
      if (res != null && res.getCode() == 1) {
        List<BannerInfo> banners = res.getList();
        if (banners != null && !banners.isEmpty()) {
          // bannerView is given the list only on the first fill; later loads refill the same list
          // object in place without calling loadBanners again.
          if (lectureFragment.bannerList.isEmpty()) {
            lectureFragment.bannerList.addAll(banners);
            lectureFragment.bannerView.loadBanners(lectureFragment.bannerList);
          } else {
            lectureFragment.bannerList.clear();
            lectureFragment.bannerList.addAll(banners);
          }
        }
      }
    }
  }
}
