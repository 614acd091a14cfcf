/*
 * Applies a loaded bitmap to the screen: it stops the thumbnail's animation, hides the container
 * and sets the bitmap on the placeholder view. BeautyImageCallback posts it to PhotoActivity's
 * handler, so these view changes run on that handler's thread and not on the loader's.
 */
package com.velbevik.show.photopicker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class BeautyImageApplyRunnable implements Runnable {

    final BeautyImageCallback listener;

    private final ImageView thumbnail;
    private final FrameLayout container;
    private final ImageView placeholder;
    private final Bitmap bitmap;

    BeautyImageApplyRunnable(BeautyImageCallback listener, ImageView thumbnail, FrameLayout container, ImageView placeholder, Bitmap bitmap) {
        this.listener = listener;
        this.thumbnail = thumbnail;
        this.container = container;
        this.placeholder = placeholder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        thumbnail.clearAnimation();
        container.setVisibility(View.GONE);
        placeholder.setImageBitmap(bitmap);
    }
}
