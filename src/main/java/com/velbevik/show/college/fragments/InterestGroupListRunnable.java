/*
 * Passes a group list from a server response to CollegeInterestFragment.updateGroupItems, but only
 * when the status is 200, the body code is 1 and the list is non-empty. Every other case leaves
 * the fragment as it was. The status and response are captured when the runnable is built.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.GroupInfo;
import com.velbevik.show.server.data.GroupListRes;

import java.util.List;

class InterestGroupListRunnable implements Runnable {
  final CollegeInterestFragment interestFragment;

  private final int status;

  private final Object response;

  InterestGroupListRunnable(CollegeInterestFragment interestFragment, int status, Object response) {
    this.interestFragment = interestFragment;
    this.status = status;
    this.response = response;
  }

  @Override
  public void run() {
    if (status == 200) {
      // The cast assumes a GroupListRes body for status 200; any other type throws
      // ClassCastException.
      GroupListRes res = (GroupListRes) response;
      if (res != null && res.getCode() == 1) {
        List<GroupInfo> list = res.getList();
        if (list != null && !list.isEmpty()) {
          interestFragment.updateGroupItems(list);
        }
      }
    }
  }
}
