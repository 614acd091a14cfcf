/*
 * For a logged-in user, passes the current favoriteState to toggleFavorite. A logged-out user is
 * sent to the login screen instead, with the article's cid, and the result comes back under
 * request code 2320.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;

/**
 * 收藏点击监听
 * 
 */
class FavoriteClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    FavoriteClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (!UserConfig.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, CollegeLoginActivity.class);
            intent.putExtra("register_from", "favorite-article");
            intent.putExtra("college_cid", activity.cid);
            activity.startActivityForResult(intent, 2320);
        } else {
            activity.toggleFavorite(activity.favoriteState);
        }
        
    }

}
