/*
 * Hides the throughPartialTip view on the section screen when clicked, without checking whether it
 * is shown.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * 隐藏提示点击监听
 * 
 */
class HidePopupClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;
    
    HidePopupClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.throughPartialTip.setVisibility(View.GONE);
    }

}
