/*
 * Binds one selected picture, by its label and its SelectItem index, to a click that passes both
 * to CollegeWriteArticleActivity.startRotateImage; each row keeps its own listener instance.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.mosaic.PuzzleSelectActivity;

class ChooseItemClickListener implements View.OnClickListener {
    final CollegeWriteArticleActivity activity;

    private final String label;

    private final PuzzleSelectActivity.SelectItem selectItem;

    ChooseItemClickListener(CollegeWriteArticleActivity activity, String label,
            PuzzleSelectActivity.SelectItem selectItem) {
        this.activity = activity;
        this.label = label;
        this.selectItem = selectItem;
    }

    @Override
    public void onClick(View v) {
        activity.startRotateImage(label, selectItem.getIndex());
    }
}
