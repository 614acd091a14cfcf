/*
 * Receives cover images from the image cache for the college home list. It sets each image on its
 * ImageView only if the row is on or next to the screen and the view still waits for that URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class HomeCoverImageListener extends ImageCacheListener {

    final CollegeHomeViewAdapter adapter;
    private final ListView listView;
    private final ImageView coverImage;
    
    HomeCoverImageListener(CollegeHomeViewAdapter adapter, ListView listView, ImageView coverImage) {
        this.adapter = adapter;
        this.listView = listView;
        this.coverImage = coverImage;
    }

    @Override
    public void onLoadSuccess(ImageInfo ii, Bitmap bitmap) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // With visible rows 4 to 9, positions 3 to 10 pass. The tag comparison then drops images
        // whose view has since been given a different URL.
        if (ii.getPosition() >= firstVisiblePosition - 1
                && ii.getPosition() <= lastVisiblePosition + 1 && coverImage != null
                && coverImage.getTag() != null
                && ((String) coverImage.getTag()).equals(ii.getImageUrl())) {
            coverImage.setImageBitmap(bitmap);

        }
    }
}
