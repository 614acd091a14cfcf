/*
 * Handles the menu button on the section screen. If throughPopMenu is open, the click only closes
 * it. Otherwise it hides throughPartialTip and toggles popMenu between shown and hidden.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 菜单点击监听
 * 
 */
class MenuClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    MenuClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.throughPopMenu.isShown()) {
            activity.throughPopMenu.hide();
            return;
        }
        
        // A null popMenu makes the click do nothing once throughPopMenu is known to be closed.
        if (null != activity.popMenu) {
            if (activity.throughPartialTip.isShown()) {
                activity.throughPartialTip.setVisibility(View.GONE);
            }
            if (activity.popMenu.isShown()) {
                activity.hidePopMenu();
            } else {
                activity.showPopMenu();
            }
        }
    }

}
