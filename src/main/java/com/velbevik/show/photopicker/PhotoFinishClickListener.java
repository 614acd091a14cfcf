/*
 * Click handler that closes the owning PhotoActivity by calling finish, without setting a result
 * or a transition.
 */
package com.velbevik.show.photopicker;

import android.view.View;

//取消
class PhotoFinishClickListener implements View.OnClickListener {

    final PhotoActivity activity;

    PhotoFinishClickListener(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
