/*
 * If popMenu is open, the click only closes it. Otherwise it hides throughPartialTip and toggles
 * throughPopMenu, so this listener never opens a second menu over popMenu.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 章节菜单选择点击监听
 * 
 */
class SectionMenuToggleClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    SectionMenuToggleClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.popMenu.isShown()) {
            activity.hidePopMenu();
        } else {
            if (activity.throughPartialTip.isShown()) {
                activity.throughPartialTip.setVisibility(View.GONE);
            }
            if (activity.throughPopMenu.isShown()) {
                activity.throughPopMenu.hide();
            } else {
                activity.throughPopMenu.show();
            }
        }
    }

}
