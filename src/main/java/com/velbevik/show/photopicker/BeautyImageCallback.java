/*
 * Receives results from BeautyImageCache for PhotoActivity. A loaded bitmap is wrapped in a
 * BeautyImageApplyRunnable and posted to the activity's handler; the callback's imageView is the
 * view that ends up showing the bitmap. On error it shows a short loading-failed toast and puts
 * the default template image on the view.
 */
package com.velbevik.show.photopicker;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.cache.BeautyImageCache;

class BeautyImageCallback implements BeautyImageCache.beautyImageCacheListener {

    final PhotoActivity activity;

    BeautyImageCallback(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap, FrameLayout frameLayout, ImageView thumbnail) {
        activity.handler.post(new BeautyImageApplyRunnable(this, thumbnail, frameLayout,
                imageView, bitmap));
    }

    @Override
    public void onImageError(Throwable error, ImageView imageView) {
        Toast.makeText(this.activity, R.string.pic_loading_failed, Toast.LENGTH_SHORT).show();
        imageView.setImageResource(R.drawable.puzzle_template_item_default);
    }
}
