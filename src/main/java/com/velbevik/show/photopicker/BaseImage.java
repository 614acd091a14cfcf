package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One photo row of an image list: its id, position, file and MediaStore columns.
 */
public class BaseImage implements IImage {

    private static final int MINI_THUMB_SIDE = 200;

    protected final BaseImageList container;
    protected final ContentResolver resolver;
    protected final long id;
    protected final int index;
    protected final Uri uri;
    protected final String dataPath;
    protected final String mimeType;
    protected final long dateTaken;
    protected final String title;

    protected BaseImage(BaseImageList container, ContentResolver resolver, long id, int index, Uri uri,
            String dataPath, String mimeType, long dateTaken, String title) {
        this.container = container;
        this.resolver = resolver;
        this.id = id;
        this.index = index;
        this.uri = uri;
        this.dataPath = dataPath;
        this.mimeType = mimeType;
        this.dateTaken = dateTaken;
        this.title = title;
    }

    @Override
    public IImageList getContainer() {
        return container;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDataPath() {
        return dataPath;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public long getDateTaken() {
        return dateTaken;
    }

    @Override
    public int getDegreesRotated() {
        return 0;
    }

    @Override
    public Uri fullSizeImageUri() {
        return uri;
    }

    @Override
    public Bitmap miniThumbBitmap() {
        return Util.decodeFile(dataPath, MINI_THUMB_SIDE, getDegreesRotated());
    }

    /**
     * A row without a file path (its media row is gone) can't be opened.
     */
    @Override
    public boolean isValid() {
        return dataPath != null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BaseImage && uri.equals(((BaseImage) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
