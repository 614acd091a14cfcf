/*
 * Opens the article-writing screen when clicked. It passes the list activity's groupId, marks the
 * launch as "initiative" and flags it as an add-article request. The screen is started for a
 * result under request code 2326.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

/**
 * 添加文章点击监听
 * 
 */
class AddArticleClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;
    
    AddArticleClickListener(CollegeArticleListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CollegeWriteArticleActivity.class);
        intent.putExtra("write_article_from", "initiative");
        intent.putExtra("extra_college_gid", activity.groupId);
        intent.putExtra("extra_college_add_article", true);
        activity.startActivityForResult(intent, 2326);
    }

}
