/*
 * Click listener whose onClick takes no action at all.
 */
package com.velbevik.show.photopicker;

import android.view.View;

/**
 * 空操作
 */
class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }

}
