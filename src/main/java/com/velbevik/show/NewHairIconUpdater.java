/*
 * Applies a loaded new-hair icon to the start activity on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.camera.systemmgr.BitmapUtils;

class NewHairIconUpdater implements Runnable {
    final NewHairIconLoader loader;
    private final boolean showNewHairIcon;
    private final Bitmap bitmap;

    NewHairIconUpdater(NewHairIconLoader loader, boolean showNewHairIcon, Bitmap bitmap) {
        this.loader = loader;
        this.showNewHairIcon = showNewHairIcon;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // To be shown while the animation has not started: a copy flipped by BitmapUtils is
        // displayed and message 5 is sent after 1000 ms. Not to be shown after it started: the
        // animation is marked finished and flipped in.
        if (showNewHairIcon) {
            if (!loader.activity.hairAnimationStarted) {
                final Bitmap flip = BitmapUtils.flipBitmap(this.bitmap, true, false);
                loader.activity.newFashionHairImage.setImageBitmap(flip);
                loader.activity.handler.sendEmptyMessageDelayed(5, 1000L);
            }
        } else if (loader.activity.hairAnimationStarted) {
            loader.activity.hairAnimationFinished = true;
            loader.activity.animateNewHairFlipIn();
        }
    }
}
