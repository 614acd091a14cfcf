/*
 * Handles the server reply to an add-favorite request on the section screen. It first re-enables
 * the favorite button. On success it records the favorited state, swaps in the pressed icon and
 * shows a success toast. Any other outcome shows the failure toast and leaves favoriteState
 * unchanged.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFavoriteRes;

/**
 * 添加收藏结果处理器
 * 
 */
class AddFavoriteResultRunnable implements Runnable {

    final CollegeArticleSectionActivity activity;
    
    private final int what;
    
    private final Object response;
    
    AddFavoriteResultRunnable(CollegeArticleSectionActivity activity, int what, Object response) {
        this.activity = activity;
        this.what = what;
        this.response = response;
    }
    
    @Override
    public void run() {
        // Re-enabled before any check, so the button works again after both success and failure.
        activity.favoriteLayout.setClickable(true);
        if (what == 200) {
            DoFavoriteRes res = (DoFavoriteRes) response;
            // A reply counts as success only when it is non-null and its code is 1.
            if (res != null && res.getCode() == 1) {
                activity.favoriteState = 1;
                activity.favoriteIcon.setImageResource(R.drawable.icon_favorite_push);
                Toast.makeText(activity, R.string.add_favorite_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.add_favorite_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.add_favorite_failed, Toast.LENGTH_SHORT).show();
        }
    }

}
