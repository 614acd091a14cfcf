package com.velbevik.show.photopicker;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One photo of an image list (a MediaStore row).
 */
public interface IImage {

    IImageList getContainer();

    long getId();

    String getDataPath();

    String getTitle();

    String getMimeType();

    long getDateTaken();

    int getDegreesRotated();

    Uri fullSizeImageUri();

    /**
     * A small bitmap of the photo (about 200 pixels on its long side), turned upright.
     */
    Bitmap miniThumbBitmap();

    boolean isValid();
}
