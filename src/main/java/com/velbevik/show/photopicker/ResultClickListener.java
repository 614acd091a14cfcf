/*
 * Album counterpart of the photo result listener: it finishes AlbumActivity with result 513 when
 * no caller flag is set and 770 otherwise.
 */
package com.velbevik.show.photopicker;

import android.view.View;

/**
 * 判断从相机界面还是直接打开相册
 *
 */
class ResultClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    ResultClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onClick(View view) {
        // Seven flags are checked here, including fromTryHair, which PhotoResultClickListener does
        // not check.
        if (!this.activity.fromCamera && !this.activity.fromPuzzle && !this.activity.fromCollege && !this.activity.fromWriteArticle && !this.activity.fromAddMakeup && !this.activity.fromTryMakeup && !this.activity.fromTryHair) {
            this.activity.setResult(513);
        } else {
            this.activity.setResult(770);
        }

        this.activity.finish();
    }
}
