/*
 * Ignores long presses: returning false tells Android the press was not handled, so default
 * long-press handling continues.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class DefaultLongClickListener implements View.OnLongClickListener {
    final PuzzleActivity activity;

    DefaultLongClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
};
