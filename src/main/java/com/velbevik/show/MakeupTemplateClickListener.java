/*
 * Click listener for one makeup template cell that reports its fixed group and item position to
 * the activity.
 */
package com.velbevik.show;

import android.view.View;

class MakeupTemplateClickListener implements View.OnClickListener {
    final MakeupActivity activity;
    private final int groupPos;
    private final int itemPos;

    /**
     * The positions are taken when the listener is created, so each click sends the same pair, for
     * example (1, 3) for the fourth item of the second group.
     */
    MakeupTemplateClickListener(MakeupActivity makeupactivity, int i, int j) {
        super();
        this.activity = makeupactivity;
        groupPos = i;
        itemPos = j;
    }

    @Override
    public void onClick(View view) {
        activity.onTemplateSelected(groupPos, itemPos);
    }
}
