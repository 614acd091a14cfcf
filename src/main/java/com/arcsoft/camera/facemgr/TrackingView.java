/*
 * An ImageView that draws stroked rectangles for up to a fixed number of faces, drawing one chosen
 * index in a different paint. setCapacity must run before setFaces or onDraw with faces, because
 * it allocates the rectangle slots and paints both use. setFaces copies the given rectangles into
 * those slots and requests a redraw; clear and clearFaces drop the count to zero.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.ImageView;

public class TrackingView extends ImageView {
    // data members
    private int faceCount = 0;
    private int highLightIndex = -1;
    private Rect[] faceRects = null;
    private Paint normalPaint = null;
    private Paint highLightPaint = null;
    private Paint textPaint = null;

    // constructor & initializers
    public TrackingView(Context context) {
        super(context);
    }

    // public methods
    public void setCapacity(int capacity) {
        // Capacity below one is raised to one, so the slot array is never empty.
        if (capacity < 1) {
            capacity = 1;
        }

        // Slots are allocated once and later filled with set, so setFaces allocates nothing per
        // call.
        faceRects = new Rect[capacity];
        for (int i = 0; i < capacity; ++i) {
            faceRects[i] = new Rect();
        }

        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2);
        // Opaque white for normal boxes; the highlight paint below uses opaque green.
        normalPaint.setColor(0xFFFFFFFF);

        highLightPaint = new Paint();
        highLightPaint.setStyle(Paint.Style.STROKE);
        highLightPaint.setStrokeWidth(2);
        highLightPaint.setColor(0xFF00FF00);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFF00);
        textPaint.setTextSize(24);
    }

    public void clear() {
        // Invalidates only when boxes were drawn, so repeated clears cause no redraw.
        if (faceCount != 0) {
            faceCount = 0;
            invalidate();
        }
    }

    public void setFaces(int count, Rect[] rects, int highLight) {
        // The highlight index is stored even when the early return below is taken.
        highLightIndex = highLight;

        // A change to zero clears and redraws at once; a repeated zero count falls through and
        // redraws with nothing to draw.
        if (faceCount != count && count == 0) {
            faceCount = 0;
            invalidate();
            return;
        }

        // Counts above capacity are truncated, e.g. 8 faces with capacity 5 draw the first 5;
        // rects must hold at least that many entries.
        faceCount = (count <= faceRects.length ? count : faceRects.length);
        for (int i = 0; i < faceCount; ++i) {
            faceRects[i].set(rects[i]);
        }
        invalidate();
    }

    public void clearFaces() {
        if (faceCount != 0) {
            faceCount = 0;
            invalidate();
        }
    }

    // private methods
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = null;
        for (int i = 0; i < faceCount; ++i) {
            // A highlight index of -1 or outside the count leaves every box in the normal paint.
            paint = (highLightIndex == i ? highLightPaint : normalPaint);
            canvas.drawRect(faceRects[i], paint);
        }
    }
}
