/*
 * Applies a comments reply to the section screen. On a successful reply it appends the comments to
 * the section named by commentSectionId and refreshes the list. In every case it then resets that
 * section's comment state in the adapter.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.CommentsRes;

/**
 * 评论结果处理器
 * 
 */
class CommentsResultRunnable implements Runnable {

    final CollegeArticleSectionActivity activity;
    
    private final int what;
    
    private final Object response;
    
    CommentsResultRunnable(CollegeArticleSectionActivity activity, int what, Object response) {
        this.activity = activity;
        this.what = what;
        this.response = response;
    }
    
    @Override
    public void run() {
        if (what == 200) {
            CommentsRes res = (CommentsRes) response;
            if (res != null && res.getCode() == 1) {
                // A commentSectionId of -1 marks no target section, so nothing is appended but the
                // list still refreshes.
                if (activity.commentSectionId != -1) {
                    activity.sectionAdapter.appendComments(activity.commentSectionId, res.getList());
                }
                activity.sectionAdapter.notifyDataSetChanged();
            }
        }
        
        // Runs after failed replies too, so the section's comment state is reset either way.
        activity.sectionAdapter.resetCommentSection(activity.commentSectionId);
    }

}
