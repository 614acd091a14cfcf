/*
 * Closes whichever of the two popup menus on the section screen is open. popMenu is closed through
 * hidePopMenu, and throughPopMenu is hidden directly. Each is checked on its own, so both close if
 * both are shown.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 隐藏弹出菜单点击监听
 * 
 */
class HidePanelsClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    HidePanelsClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.popMenu.isShown()) {
            activity.hidePopMenu();
        }
        
        if (activity.throughPopMenu.isShown()) {
            activity.throughPopMenu.hide();
        }
    }

}
