/*
 * Click handler that ends PhotoActivity with a result code telling the caller how it was opened.
 */
package com.velbevik.show.photopicker;

import android.view.View;

import com.velbevik.show.R;

/**
 * 判断从相机界面还是直接打开相册
 *
 */
class PhotoResultClickListener implements View.OnClickListener {

    final PhotoActivity activity;

    PhotoResultClickListener(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        // Result 513 when none of the six caller flags is set, 770 when any one of them is.
        if (!this.activity.fromCamera && !this.activity.fromPuzzle && !this.activity.fromCollege && !this.activity.fromWriteArticle && !this.activity.fromAddMakeup && !this.activity.fromTryMakeup) {
            this.activity.setResult(513);
        } else {
            this.activity.setResult(770);
        }

        this.activity.finish();
        // Only camera and puzzle callers get the slide transition, applied right after finish.
        if (this.activity.fromCamera || this.activity.fromPuzzle) {
            this.activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }
}
