/*
 * Applies the reply to a floor jump on the section screen. On success it replaces the shown
 * sections with the returned ones and loads the first comment page for the target floor.
 * partialSelectedFloorId 0 or 1 steps partialIndex forward or back through partialFloorIds, within
 * its bounds. Any other value treats the reply as a jump to redirectFloorId.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.RedirectFloorsRes;

/**
 * 跳转楼层结果处理器
 * 
 */
class RedirectFloorsResultRunnable implements Runnable {

    final CollegeArticleSectionActivity activity;
    
    private final int what;
    
    private final Object response;
    
    RedirectFloorsResultRunnable(CollegeArticleSectionActivity activity, int what, Object response) {
        this.activity = activity;
        this.what = what;
        this.response = response;
    }
    
    @Override
    public void run() {
        if (what == 200) {
            activity.hideLoading();
            
            RedirectFloorsRes res = (RedirectFloorsRes) response;
            if (res != null && res.getCode() == 1) {
                activity.isNoMoreBelow = false;
                activity.sectionListView.setHeaderEnd(activity.isNoMoreBelow);
                activity.isShowFloorNumber = res.getEnd() == 1;
                
                // An empty section list ends handling after the header state is reset, so neither
                // the list nor the comments change.
                if (res.getSections() == null || res.getSections().isEmpty()) {
                    return;
                }
                
                int resultType = 201;
                // Example with three participated floors and partialIndex 2: a value of 0 leaves
                // the index at 2, while 1 moves it to 1.
                if (activity.partialSelectedFloorId == 0
                        || activity.partialSelectedFloorId == 1) {
                    if (activity.partialSelectedFloorId == 0
                            && activity.partialIndex < (activity.partialFloorIds.length - 1)) {
                        activity.partialIndex++;
                    }
                    if (activity.partialSelectedFloorId == 1
                            && activity.partialIndex > 0) {
                        activity.partialIndex--;
                    }
                    activity.updatePartialNavigation();
                    resultType = 200;
                }
                // Sections are replaced rather than appended, so the list shows only the sections
                // from this reply.
                activity.sectionCourse.getSections().clear();
                activity.sectionCourse.getSections().addAll(res.getSections());
                activity.refreshAdapter();
                
                // Type 201 loads the first comments page for the jump target; type 200 loads it for
                // the floor now selected.
                int floorIndex = resultType == 201 ? activity.redirectFloorId
                        : activity.partialFloorIds[activity.partialIndex];
                activity.loadComments(null, floorIndex);
            }
        }
    }

}
