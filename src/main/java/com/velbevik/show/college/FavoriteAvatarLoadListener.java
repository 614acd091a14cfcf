/*
 * Sets a downloaded avatar on a favorite-topic row, but only when the row is near the visible
 * range and its ImageView has not been bound to a different URL since the load began.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class FavoriteAvatarLoadListener extends ImageCacheListener {
    final FavoriteTopicAdapter adapter;

    private final ListView listView;

    private final ImageView imageView;

    FavoriteAvatarLoadListener(FavoriteTopicAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadSuccess(ImageInfo imageInfo, Bitmap mBitmap) {
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition() + 1;
        // The range is widened by one on each side: with rows 0 to 5 visible, positions -1 to 6
        // are accepted.
        if (imageInfo.getPosition() >= firstPos - 1 && imageInfo.getPosition() <= lastPos) {
            // The tag must be a String equal to the loaded image URL.
            if (imageView != null && imageView.getTag() != null
                    && ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
                imageView.setImageBitmap(mBitmap);
            }
        }
    }
}
