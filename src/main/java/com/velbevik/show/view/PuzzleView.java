/*
 * Clips a touch-zoomable photo to a mask bitmap. The photo is drawn into an offscreen layer, and
 * the mask is stretched over the whole puzzle canvas rather than only this cell, so the photo
 * stays only where the mask is opaque. setSize, setCanvasSize and setMask each ask for a redraw.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * A puzzle cell shaped by a mask picture: the photo shows only where the mask, laid over the whole
 * puzzle canvas, is opaque.
 */
public class PuzzleView extends ImageViewTouch {

    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;
    private int canvasWidth;
    private int canvasHeight;

    public PuzzleView(Context context) {
        super(context);
        // DST_IN keeps what is already drawn, the photo, only where the mask has alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setSize(int width, int height) {
        setCanvasSize(width, height);
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        invalidate();
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The separate layer keeps DST_IN from erasing whatever lies behind this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // Shifting by the view's own left and top lines the mask up with the whole canvas. For
        // example, a cell at (200, 100) in a 600x600 canvas draws the mask over (-200, -100, 400,
        // 500). With no canvas size, the mask fills only this view.
        Rect bounds = canvasWidth > 0 && canvasHeight > 0
                ? new Rect(-getLeft(), -getTop(), canvasWidth - getLeft(), canvasHeight - getTop())
                : new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mask, null, bounds, maskPaint);
        canvas.restoreToCount(layer);
    }
}
