/*
 * Removes one selected picture from CollegeWriteArticleActivity; the clicked view's tag must be
 * that picture's RelativeLayout, which is handed to removeSelectView.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.RelativeLayout;

class DeletePictureClickListener implements View.OnClickListener {
    final CollegeWriteArticleActivity activity;

    DeletePictureClickListener(CollegeWriteArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeSelectView((RelativeLayout) v.getTag());
    }
}
