package com.velbevik.show.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The canvas a GLView draws on: a state stack with translate, rotate and scale, drawing into the
 * frame bitmap of its GLRootView, from which captureBitmap reads the pixels back.
 */
public class GLCanvas {

    private final Bitmap frame;
    final Canvas canvas;
    private final Paint paint = new Paint();

    GLCanvas(Bitmap frame) {
        this.frame = frame;
        this.canvas = new Canvas(frame);
    }

    /** Saves the matrix (the GL save flags keep both matrix and alpha; here both mean the matrix). */
    public int save(int saveFlags) {
        return canvas.save();
    }

    public void restore() {
        canvas.restore();
    }

    public void translate(float x, float y) {
        canvas.translate(x, y);
    }

    /** Rotates by angle degrees about the axis (x, y, z); on a 2D frame only the z axis turns it. */
    public void rotate(float angle, float x, float y, float z) {
        if (z != 0) {
            canvas.rotate(z > 0 ? angle : -angle);
        }
    }

    public void scale(float sx, float sy, float sz) {
        canvas.scale(sx, sy);
    }

    /** Clears the whole frame to transparent, whatever the current transform. */
    public void clearBuffer() {
        frame.eraseColor(Color.TRANSPARENT);
    }

    /** A copy of the frame's top-left width x height pixels. */
    public Bitmap captureBitmap(int width, int height) {
        return Bitmap.createBitmap(frame, 0, 0, Math.min(width, frame.getWidth()),
                Math.min(height, frame.getHeight()));
    }

    void drawBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean filter) {
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + width, y + height), paint);
    }
}
