/*
 * Click handler bound to one item position: it takes the activity's pendingView out of its
 * container, then asks PhotoActivity to remove the item at that position.
 */
package com.velbevik.show.photopicker;

import android.view.View;

class RemoveViewClickListener implements View.OnClickListener {

    final PhotoActivity activity;
    private final int position;

    //移除Position的View
    RemoveViewClickListener(PhotoActivity photoActivity, int position) {
        this.activity = photoActivity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.container.removeView(activity.pendingView);
        activity.removeItem(this.position);
    }
}
