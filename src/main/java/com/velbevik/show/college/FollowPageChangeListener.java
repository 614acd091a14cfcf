package com.velbevik.show.college;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab strip in step with the pager. onPageSelected selects the tab for the new position.
 */
class FollowPageChangeListener implements ViewPager.OnPageChangeListener {
    final CollegeFollowActivity activity;
    
    FollowPageChangeListener(CollegeFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.tabAdapter != null) {
            activity.tabAdapter.selectTab(position);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
}
