package com.rockerhieu.emojicon;

import android.support.v4.view.ViewPager;

/**
 * Keeps the emoji fragment's current page and its page dots in step with the pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EmotionFragment fragment;

    PageChangeListener(EmotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored before the dots move, and both follow every selection, whether by
        // swipe or by setCurrentItem.
        fragment.currentPage = position;
        fragment.pageIndicator.setPageIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
