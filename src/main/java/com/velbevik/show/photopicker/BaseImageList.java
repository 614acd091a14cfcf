package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

/**
 * An image list over one cursor of the media provider; images are made from its rows on demand
 * and kept in a small cache.
 */
public abstract class BaseImageList implements IImageList {

    private static final int CACHE_CAPACITY = 512;

    private final LruCache<Integer, BaseImage> cache = new LruCache<Integer, BaseImage>(CACHE_CAPACITY);

    protected ContentResolver resolver;
    protected Uri baseUri;
    protected int sort;
    /** bucket id, person key or event key of the list; null means all photos */
    protected String personKey;
    private Cursor cursor;

    public BaseImageList(ContentResolver resolver, Uri uri, int sort, String key) {
        this.resolver = resolver;
        this.baseUri = uri;
        this.sort = sort;
        this.personKey = key;
    }

    protected abstract Cursor createCursor();

    protected abstract BaseImage createImage(Cursor cursor);

    protected long getImageId(Cursor cursor) {
        return cursor.getLong(0);
    }

    public Uri getImageUri(long id) {
        return ContentUris.withAppendedId(baseUri, id);
    }

    protected String sortOrder() {
        String direction = sort == ImageManager.SORT_ASCENDING ? " ASC" : " DESC";
        return "datetaken" + direction + ",_id" + direction;
    }

    private synchronized Cursor getCursor() {
        if (cursor == null) {
            cursor = createCursor();
        }
        return cursor;
    }

    @Override
    public void open() {
        getCursor();
    }

    @Override
    public synchronized void close() {
        cache.clear();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public int getCount() {
        Cursor c = getCursor();
        if (c == null) {
            return 0;
        }
        synchronized (this) {
            return c.getCount();
        }
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public IImage getImageAt(int index) {
        BaseImage image = cache.get(index);
        if (image == null) {
            Cursor c = getCursor();
            if (c == null) {
                return null;
            }
            synchronized (this) {
                image = c.moveToPosition(index) ? createImage(c) : null;
            }
            if (image != null) {
                cache.put(index, image);
            }
        }
        return image;
    }

    @Override
    public int getImageIndex(IImage image) {
        return image instanceof BaseImage && ((BaseImage) image).container == this ? ((BaseImage) image).index : -1;
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        HashMap<String, String> buckets = new HashMap<String, String>();
        Cursor c = resolver.query(baseUri, new String[] { "bucket_id", "bucket_display_name" }, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    buckets.put(c.getString(0), c.getString(1));
                }
            } finally {
                c.close();
            }
        }
        return buckets;
    }
}
