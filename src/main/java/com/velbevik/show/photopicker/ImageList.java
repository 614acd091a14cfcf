package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The photos of one bucket (or of all buckets when the key is null) on external storage.
 */
public class ImageList extends BaseImageList {

    static final String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.ORIENTATION };

    private static final String IMAGE_TYPES = "mime_type in ('image/jpeg', 'image/png', 'image/gif')";

    public ImageList(ContentResolver resolver, Uri uri, int sort, String bucketId) {
        super(resolver, uri, sort, bucketId);
    }

    @Override
    protected Cursor createCursor() {
        if (personKey == null) {
            return resolver.query(baseUri, PROJECTION, IMAGE_TYPES, null, sortOrder());
        }
        return resolver.query(baseUri, PROJECTION, IMAGE_TYPES + " AND bucket_id = ?", new String[] { personKey },
                sortOrder());
    }

    @Override
    protected BaseImage createImage(Cursor c) {
        long id = getImageId(c);
        return new Image(this, resolver, id, c.getPosition(), getImageUri(id), c.getString(1), c.getString(2),
                c.getLong(3), c.getString(4), c.getInt(5));
    }
}
