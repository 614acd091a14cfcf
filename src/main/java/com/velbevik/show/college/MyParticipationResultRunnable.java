/*
 * Applies the reply that lists the floors the user took part in. On success it stores the returned
 * section ids as partialFloorIds with the cursor at 0 and updates the navigation. It then shows
 * the returned sections and loads comments for the first of those floors. The first entry
 * (isThroughPartical set) builds sectionCourse if it is missing and clears the flag. Later replies
 * replace the sections inside the existing sectionCourse.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.MyParticipationRes;
import com.velbevik.show.server.data.SectionCourseInfoRes;

/**
 * 参与楼层结果处理器
 * 
 */
class MyParticipationResultRunnable implements Runnable {
    
    final CollegeArticleSectionActivity activity;
    
    private final int what;
    
    private final Object response;
    
    MyParticipationResultRunnable(CollegeArticleSectionActivity activity, int what, Object response) {
        this.activity = activity;
        this.what = what;
        this.response = response;
    }
    
    @Override
    public void run() {
        if (what == 200) {
            activity.hideLoading();
            MyParticipationRes res = (MyParticipationRes) response;
            if (res != null && res.getCode() == 1) {
                
                activity.isNoMoreBelow = false;
                activity.sectionListView.setHeaderEnd(activity.isNoMoreBelow);
                activity.isShowFloorNumber = res.getEnd() == 1;
                
                // Cleared before the emptiness check, so an empty reply leaves no ids from an
                // earlier list behind.
                activity.partialFloorIds = null;
                if (res.getSectionids() == null || res.getSectionids().length == 0 || res.getSections() == null
                        || res.getSections().isEmpty()) {
                    Toast.makeText(activity, R.string.no_partical, Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // Reset together with the ids, because partialIndex is used to index
                // partialFloorIds.
                activity.partialIndex = 0;
                activity.partialFloorIds = res.getSectionids();
                activity.updatePartialNavigation();
                if (activity.isThroughPartical) {
                    // An existing sectionCourse keeps its own sections here. The returned list
                    // fills only a newly created one.
                    if (activity.sectionCourse == null) {
                        activity.sectionCourse = new SectionCourseInfoRes();
                        activity.sectionCourse.setSections(res.getSections());
                    }
                    if (res.getCourseDetailInfo() != null) {
                        activity.sectionCourse.setCourseDetailInfo(res.getCourseDetailInfo());
                    }
                    // Clearing the flag sends later replies through the else branch, which swaps
                    // sections into the existing sectionCourse.
                    activity.isThroughPartical = false;
                    activity.refreshSectionList();
                    activity.loadComments(null, activity.partialFloorIds[activity.partialIndex]);
                    if (!activity.isFromProbationList) {
                        activity.throughPartialTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // sectionCourse is dereferenced without a check, so it must already exist on
                    // this path.
                    activity.sectionCourse.getSections().clear();
                    activity.sectionCourse.getSections().addAll(res.getSections());
                    activity.refreshAdapter();
                    activity.throughPartialTip.setVisibility(View.VISIBLE);
                    activity.loadComments(null, activity.partialFloorIds[activity.partialIndex]);
                }
            }
        }
    }
    
}
