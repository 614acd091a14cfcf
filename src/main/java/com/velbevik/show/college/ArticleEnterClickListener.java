/*
 * Handles a tap on an article row. It logs a tracking event with the current user id and the
 * article's cid and title, then passes the row position and the article's ctype to the adapter's
 * item click listener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.utils.TrackUtils;

/**
 * 文章点击监听
 * 
 */
class ArticleEnterClickListener implements View.OnClickListener {

    final CollegeArticleListAdapter adapter;
    private final ArticleInfo info;
    private final int position;
    
    ArticleEnterClickListener(CollegeArticleListAdapter adapter, ArticleInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        TrackUtils.addTrackLog(adapter.context, "school_topic_in", UserConfig.getInstance().getUserId(), "sort_group",
                info.getCid(), info.getTitle(), null);
        // onItemClickListener is used without a null check, so it must be set before any row is
        // tapped.
        adapter.onItemClickListener.onItemClick(position, info.getCtype());
        
    }

}
