/*
 * Parcelable creator for ImageManager.ImageListParam: createFromParcel builds one through that
 * class's Parcel constructor, and newArray returns an array of the requested size whose slots are
 * all null.
 */
package com.velbevik.show.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

class ImageListParamCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createInfoArray(size);
    }

    public ImageManager.ImageListParam createInfo(Parcel in) {
        return new ImageManager.ImageListParam(in);
    }

    public ImageManager.ImageListParam[] createInfoArray(int size) {
        return new ImageManager.ImageListParam[size];
    }
}
