/*
 * Click handler that closes the owning AlbumActivity by calling finish, without setting a result
 * first.
 */
package com.velbevik.show.photopicker;

import android.view.View;

//取消
class FinishClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    FinishClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
