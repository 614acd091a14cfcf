/*
 * Loads one bitmap at a time, from a raw resource or a file path, on a new background thread and
 * hands it to a listener. The public load methods store their arguments in fields that the inner
 * LoadThread reads. A loading flag makes a new request return early while a load is running. The
 * listener is called on the background thread, not on the thread that asked for the image.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;

import java.io.InputStream;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    public interface ImageLoaderListener {
        public void onImageLoaded(Bitmap bitmap);
    }

    private class LoadThread extends Thread {
        @Override
        public void run() {
            loading = true;
            if (fromResource) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Resource decoding uses two bytes per pixel and the purgeable,
                    // input-shareable options to lower memory use.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;

                    InputStream inputStream = context.getResources().openRawResource(resourceId);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } catch (Error err) {
                    LogUtils.error(TAG, err.getMessage());
                } catch (Exception ex) {
                    LogUtils.error(TAG, ex.getMessage());
                }

                // Scaling applies only after loadResourceScaled with fitToWindow true;
                // loadResource resets the flag.
                if (scaleBitmap) {
                    bitmap = BitmapUtils.scaleToDefault(bitmap);
                }
            } else {
                bitmap = BitmapUtils.loadFileScaled(imagePath, true);
            }

            // A cancelled load still finishes decoding, and its result is then recycled instead of
            // delivered; with no listener the result is recycled too.
            if (cancelled) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else {
                if (listener != null) {
                    listener.onImageLoaded(bitmap);
                } else if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            loading = false;
        }
    }

    private Context             context;
    private String              imagePath;
    private int                 resourceId;
    private ImageLoaderListener listener;
    private boolean             fromResource;
    private boolean             scaleBitmap;
    private boolean             loading;
    private boolean             cancelled;
    private Bitmap              bitmap;

    public ImageLoader(Context context) {
        this.context = context;
        this.loading = false;
        this.cancelled = false;
        this.fromResource = false;
        this.scaleBitmap = false;
        this.bitmap = null;
    }

    /**
     * A request made while loading is ignored without notice; this path never reads scaleBitmap,
     * so it is left as set earlier.
     */
    public void load(String imagePath, ImageLoaderListener listener) {
        if (loading) {
            return;
        }
        this.imagePath = imagePath;
        this.listener = listener;
        this.cancelled = false;
        this.fromResource = false;
        this.bitmap = null;
        new LoadThread().start();
    }

    public void loadResource(int resourceId, ImageLoaderListener listener) {
        if (loading) {
            return;
        }
        this.resourceId = resourceId;
        this.listener = listener;
        this.cancelled = false;
        this.fromResource = true;
        this.scaleBitmap = false;
        this.bitmap = null;
        new LoadThread().start();
    }

    public void loadResourceScaled(int resourceId, ImageLoaderListener listener, boolean fitToWindow) {
        if (loading) {
            return;
        }
        this.resourceId = resourceId;
        this.listener = listener;
        this.cancelled = false;
        this.fromResource = true;
        this.scaleBitmap = fitToWindow;
        this.bitmap = null;
        new LoadThread().start();
    }

    /**
     * Affects only delivery of the running load; the next load call clears the flag.
     */
    public void cancel() {
        cancelled = true;
    }
}
