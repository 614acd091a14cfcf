/*
 * On tap, opens the phase's view URL through the adapter's openFeedbackWebView, but only while the
 * adapter's loadMoreListener is set; otherwise the tap does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.PhaseInfo;

class PhaseItemClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;
    private final PhaseInfo info;
    
    PhaseItemClickListener(ArticleSectionListAdapter adapter, PhaseInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        // 跳转到往期
        if (adapter.loadMoreListener != null) {
            adapter.openFeedbackWebView(info.getViewurl());
        }
    }
}
