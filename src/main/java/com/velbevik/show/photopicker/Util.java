/*
 * Static helpers: an assertion that throws whether or not JVM assertions are enabled, and a bitmap
 * decode that shrinks by a power-of-two sample size and then rotates.
 */
package com.velbevik.show.photopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Util {

    private Util() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Decodes a photo file so that its long side is about maxSide pixels, and turns it by degrees.
     */
    public static Bitmap decodeFile(String path, int maxSide, int degrees) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; a side of 0 or less means the file could not be read
        // as an image, and the method returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved result would still reach maxSide: a 4000-pixel
        // side with maxSide 1000 stops at 4, which gives 1000, and a side below maxSide keeps 1.
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null decode is returned as is, and rotations of 0, 360 or -720 degrees skip the
        // matrix.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself, which must not be recycled, so the original
        // is freed only when a new copy was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
