/*
 * Applies the result of a comment removal. On success it shows a long toast, removes the entry at
 * adapter.index from commentList and refreshes the list; a null response or a response code other
 * than 1 shows the failure toast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.RemoveCommentRes;

class RemoveCommentResultTask implements Runnable {
    private final int resultCode;
    private final Object result;
    final SectionCommentAdapter adapter;

    RemoveCommentResultTask(SectionCommentAdapter sectionCommentAdapter, int resultCode, Object result) {
        adapter = sectionCommentAdapter;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Result codes other than 200 produce no toast and no change.
        if (resultCode == 200) {
            final RemoveCommentRes rermoveCommentRes = (RemoveCommentRes) result;
            if (rermoveCommentRes != null) {
                if (rermoveCommentRes.getCode() == 1) {
                    // The context is cast to Activity, so the adapter has to hold an Activity as
                    // its context.
                    Toast.makeText((Activity)adapter.context, R.string.remove_comment_success, Toast.LENGTH_LONG).show();
                    // adapter.index has to still name the removed comment's slot in commentList
                    // when this runs.
                    adapter.commentList.remove(adapter.index);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText((Activity)adapter.context, R.string.remove_comment_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText((Activity)adapter.context, R.string.remove_comment_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
