/*
 * Applies a banner response to CollegeInterestFragment, using the HTTP status and the response
 * object captured when the runnable was built. A non-empty list replaces the contents of the
 * fragment's bannerList, and bannerView then reloads from that list.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerRes;

import java.util.List;

class InterestBannerRunnable implements Runnable {
  final CollegeInterestFragment interestFragment;

  private final int status;

  private final Object response;

  InterestBannerRunnable(CollegeInterestFragment interestFragment, int status, Object response) {
    this.interestFragment = interestFragment;
    this.status = status;
    this.response = response;
  }

  @Override
  public void run() {
    // Anything but HTTP 200 with code 1 leaves current banners untouched; an empty list hides them.
    if (status == 200) {
      // The cast assumes the body is a BannerRes whenever the status is 200; any other type throws
      // ClassCastException.
      BannerRes res = (BannerRes) response;
      if (res != null && res.getCode() == 1) {
        List<BannerInfo> banners = res.getList();
        if (banners != null && !banners.isEmpty()) {
          // The list is cleared first so that it holds only the newest banners instead of piling
          // up across loads.
          interestFragment.bannerList.clear();
          interestFragment.bannerList.addAll(banners);
          interestFragment.bannerView.loadBanners(interestFragment.bannerList);
        } else {
          interestFragment.bannerView.setVisibility(android.view.View.GONE);
        }
      }
    }
  }
}
