package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A photo with the orientation its MediaStore row gives.
 */
public class Image extends BaseImage {

    private final int rotation;

    public Image(BaseImageList container, ContentResolver resolver, long id, int index, Uri uri, String dataPath,
            String mimeType, long dateTaken, String title, int rotation) {
        super(container, resolver, id, index, uri, dataPath, mimeType, dateTaken, title);
        this.rotation = rotation;
    }

    @Override
    public int getDegreesRotated() {
        return rotation;
    }
}
