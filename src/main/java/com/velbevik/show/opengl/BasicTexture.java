package com.velbevik.show.opengl;

import android.graphics.Bitmap;

/**
 * A texture backed by a bitmap, drawn on a GLCanvas at its own size or stretched to a rectangle.
 */
public abstract class BasicTexture {

    protected Bitmap bitmap;

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void draw(GLCanvas canvas, int x, int y) {
        draw(canvas, x, y, getWidth(), getHeight(), false);
    }

    /** filter: smooth the bitmap when it is stretched. */
    public void draw(GLCanvas canvas, int x, int y, int width, int height, boolean filter) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, y, width, height, filter);
        }
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
