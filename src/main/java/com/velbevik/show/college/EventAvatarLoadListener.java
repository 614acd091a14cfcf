/*
 * Receives a loaded avatar bitmap for one event-list row and sets it only if the row may still be
 * on screen and its ImageView still wants that image.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class EventAvatarLoadListener extends ImageCacheListener {
    final EventAdapter adapter;

    private final ListView listView;

    private final ImageView imageView;

    EventAvatarLoadListener(EventAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadSuccess(ImageInfo imageInfo, Bitmap mBitmap) {
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition() + 1;
        // The window is one row wider on each side: with rows 4 to 9 visible, positions 3 to 10
        // pass.
        if (imageInfo.getPosition() >= firstPos - 1 && imageInfo.getPosition() <= lastPos) {
            // The tag must equal the loaded URL, so a view that has since been bound to another
            // image keeps that image.
            if (imageView != null && imageView.getTag() != null
                    && ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
                imageView.setImageBitmap(mBitmap);
            }
        }
    }
}
