/*
 * Applies a section list reply to the section screen. It always ends the loading and pull-refresh
 * indicators first. On success, isRefreshing decides whether the reply replaces sectionCourse
 * entirely; otherwise loadDirection decides whether new sections go after or before the current
 * ones. viewedFloorCount tracks the largest section count seen. Any unsuccessful reply shows the
 * load-failed view.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.ListView;

import com.velbevik.show.server.data.SectionCourseInfoRes;

/**
 * 章节内容结果处理器
 * 
 */
class SectionCourseResultRunnable implements Runnable {

    final CollegeArticleSectionActivity activity;
    
    private final int what;
    
    private final Object response;
    
    SectionCourseResultRunnable(CollegeArticleSectionActivity activity, int what, Object response) {
        this.activity = activity;
        this.what = what;
        this.response = response;
    }
    
    @Override
    public void run() {
        activity.hideLoading();
        if (activity.sectionListView.isRefreshing()) {
            activity.sectionListView.onRefreshComplete();
        }
        boolean result = false;
        if (what == 200) {
            SectionCourseInfoRes res = (SectionCourseInfoRes) response;
            if (res != null && res.getCode() == 1) {
                result = true;
                activity.hideLoadFailed();
                if (activity.isRefreshing) {
                    activity.isNoMoreBelow = true;
                    activity.sectionListView.setHeaderEnd(activity.isNoMoreBelow);
                    activity.isShowFloorNumber = res.getEnd() == 1;
                    
                    activity.sectionCourse = null;
                    activity.sectionCourse = res;
                    // A full refresh takes gid from the course detail, which must be non-null. The
                    // more-articles view shows only when opened from the college home with a
                    // non-zero gid.
                    activity.gid = res.getCourseDetailInfo().getGid();
                    if (activity.isFromCollegeHome && activity.gid != 0) {
                        activity.moreArticleView.setVisibility(View.VISIBLE);
                    } else {
                        activity.moreArticleView.setVisibility(View.GONE);
                    }
                    activity.refreshSectionList();
                    
                } else if (res.getSections() != null && res.getSections().size() != 0) {
                    // loadDirection 0 appends below the current sections. Any other value inserts
                    // above them and sets isNoMoreBelow from the reply's end flag.
                    if (activity.loadDirection == 0) {
                        activity.sectionCourse.getSections().addAll(res.getSections());
                        activity.isShowFloorNumber = res.getEnd() == 1;
                    } else {
                        activity.sectionCourse.getSections().addAll(0, res.getSections());
                        activity.isNoMoreBelow = res.getEnd() == 1;
                        activity.sectionListView.setHeaderEnd(activity.isNoMoreBelow);
                    }
                    activity.refreshAdapter();
                    if (activity.loadDirection != 0) {
                        // After an insert above, the list scrolls to the first previously shown
                        // section, whose index equals the number inserted. For example, 5 new
                        // before 20 old selects index 5 of 25.
                        int selection = res.getSections().size();
                        int sectionSize = activity.sectionCourse.getSections().size();
                        selection = selection > 0 ? selection : 0;
                        selection = selection >= sectionSize ? sectionSize - 1 : selection;
                        ListView anyRefreshableView = activity.sectionListView.getRefreshableView();
                        anyRefreshableView.setSelection(selection);
                    }
                    
                } else {
                    // An empty page ends loading in that direction. Downward sets
                    // isShowFloorNumber and refreshes; upward sets isNoMoreBelow.
                    if (activity.loadDirection == 0) {
                        activity.isShowFloorNumber = true;
                        activity.refreshAdapter();
                    } else {
                        activity.isNoMoreBelow = true;
                        activity.sectionListView.setHeaderEnd(activity.isNoMoreBelow);
                    }
                }
            }
            
            // viewedFloorCount only grows. At 30 it stays 30 when the list drops to 20, and it
            // becomes 40 when the list reaches 40.
            if (activity.sectionCourse != null && activity.sectionCourse.getSections() != null
                    && !activity.sectionCourse.getSections().isEmpty()) {
                int sectionSize = activity.sectionCourse.getSections().size();
                activity.viewedFloorCount = activity.viewedFloorCount < sectionSize ? sectionSize
                        : activity.viewedFloorCount;
            }
        }
        
        // result stays false for a non-200 what, a null reply or a code other than 1.
        if (!result) {
            activity.showLoadFailed();
        }
    }
    
}
