/*
 * Returns bitmaps already held for a file path. On a miss it starts a BeautyImageLoadThread, which
 * decodes the file, reports through the listener and then fills the cache.
 */
package com.velbevik.show.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BeautyImageCache {

    LruCache<String, Bitmap> memoryCache;
    beautyImageCacheListener listener;

    /**
     * Must be set before any load finishes, because the load thread calls the listener without a
     * null check.
     */
    public void setListener(beautyImageCacheListener listener) {
        this.listener = listener;
    }

    public BeautyImageCache(Context context) {
        // Capacity 20 counts entries, because sizeOf is not overridden, so the 21st put evicts the
        // least recently used bitmap.
        memoryCache = new LruCache<String, Bitmap>(20);
    }


    public Bitmap loadBitmap(String path, ImageView imageView, FrameLayout fl, ImageView coverView) {
        final String key = path;
        Bitmap result = memoryCache.get(key);
        // A miss returns null and starts a new thread; the bitmap arrives later through
        // onImageLoaded.
        if (result == null) {
            new BeautyImageLoadThread(this, path, imageView, fl, coverView).start();
            result = null;
        }
        return result;
    }


    public interface beautyImageCacheListener {
        public void onImageLoaded(ImageView imageView, Bitmap bitmap, FrameLayout fl, ImageView coverView);
        public void onImageError(Throwable e, ImageView imageView);
    }
}
