/*
 * Switches the pager to page 1 on click, marking the given tab selected in white and the other tab
 * unselected in a fixed color, then refreshes the current fragment.
 */
package com.velbevik.show;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class HairTemplateTabListener implements View.OnClickListener {
    final NewHairTemplateActivity activity;
    private final TextView selectedTab;
    private final TextView otherTab;

    HairTemplateTabListener(NewHairTemplateActivity activity, TextView selectedTab, TextView otherTab) {
        this.activity = activity;
        this.selectedTab = selectedTab;
        this.otherTab = otherTab;
    }

    @Override
    public void onClick(View view) {
        // When page 1 already shows, the click does nothing, so a repeated tap neither restyles
        // the tabs nor refreshes.
        if (activity.viewPager.getCurrentItem() != 1) {
            selectedTab.setSelected(true);
            selectedTab.setTextColor(Color.WHITE);
            otherTab.setSelected(false);
            otherTab.setTextColor(-10066330);
            activity.viewPager.setCurrentItem(1);
            activity.refreshCurrentFragment();
        }
    }
}
