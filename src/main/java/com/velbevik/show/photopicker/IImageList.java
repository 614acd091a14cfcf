package com.velbevik.show.photopicker;

import java.util.HashMap;

/**
 * The photos of one folder, person or event, read from the media provider.
 */
public interface IImageList {

    /**
     * bucket id -> bucket display name of every folder that holds a photo of this list.
     */
    HashMap<String, String> getBucketIds();

    int getCount();

    boolean isEmpty();

    IImage getImageAt(int index);

    int getImageIndex(IImage image);

    void open();

    void close();
}
