/*
 * Opens the author's personal page when tapped by passing the section author's user id to the
 * adapter's loadMoreListener. Nothing happens if that listener is unset.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

/**
 * 作者点击监听
 * 
 */
class AuthorClickListener implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    
    private final SectionDetailInfo info;
    
    AuthorClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        if (null != adapter.loadMoreListener) {
            // getAuthor() is not null-checked, so every section given here must carry an author.
            adapter.loadMoreListener.openPersonalPage(info.getAuthor().getUserid());
        }
    }

}
