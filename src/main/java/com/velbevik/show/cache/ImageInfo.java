/*
 * Mutable description of one image request: id, URL, target size, compression and corner options,
 * list position and the listener told when loading ends.
 */
package com.velbevik.show.cache;

import android.graphics.Bitmap;

public class ImageInfo {
    /**
     * The decode task stores the bitmap in the memory cache under imageId, so requests with the
     * same id share one entry.
     */
    private String imageId, imageUrl;
    /**
     * No default; stays null until setFormat is called.
     */
    private Bitmap.CompressFormat format;
    private boolean sample, chamfer, cropAndChamfer;
    private int position, width, height, quality, chamferRadius;
    /**
     * When this is null, the delivery and failure tasks skip notifying.
     */
    private ImageCacheListener listener;

    public ImageInfo() {
        this.imageId = null;
        this.imageUrl = null;
        // Width and height start at -1, below any real pixel size, until they are set.
        this.width = -1;
        this.height = -1;
        // 100 is the top of the 0 to 100 quality range that Bitmap.compress accepts.
        this.quality = 100;
        // Sampling is on by default, and both chamfer modes are off with a radius of 0.
        this.sample = true;
        this.chamfer = false;// default no chamfer
        this.cropAndChamfer = false;
        this.chamferRadius = 0;
        // Position starts at -1, outside any list index.
        this.position = -1;
        this.listener = null;
    }

    public String getId() {
        return imageId;
    }

    /**
     * The decode task reads the id only after decoding, so changing it after a request is queued
     * changes the cache key used.
     */
    public void setId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public void setFormat(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public boolean isChamfer() {
        return chamfer;
    }

    public void setChamfer(boolean chamfer) {
        this.chamfer = chamfer;
    }

    public boolean isCropAndChamfer() {
        return cropAndChamfer;
    }

    public void setCropAndChamfer(boolean cropAndChamfer) {
        this.cropAndChamfer = cropAndChamfer;
    }

    public int getChamferRadius() {
        return chamferRadius;
    }

    public void setChamferRadius(int chamferRadius) {
        this.chamferRadius = chamferRadius;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageCacheListener getListener() {
        return listener;
    }

    public void setListener(ImageCacheListener listener) {
        this.listener = listener;
    }
}
