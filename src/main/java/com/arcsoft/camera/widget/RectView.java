/*
 * Draws up to a fixed number of stroked rectangles on top of whatever image the ImageView shows.
 * setRectCount must run first because it allocates the rect and paint pools; until then every
 * setter returns without effect. The setters copy the caller's rects, shifted by an offset, into
 * the pool, set how many to draw and request a redraw. onDraw then strokes the first rectCount
 * entries over the image.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectView extends ImageView {

	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final float DEFAULT_STROKE_WIDTH = 2.0f;

	/**
	 * Number of pooled rects that onDraw strokes; 0 draws nothing.
	 */
	private int rectCount = 0;
	private Rect[] rects = null;
	private Paint[] paints = null;

	public RectView(Context context) {
		super(context);
	}

	public RectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clamps count to at least 1, so index 0 exists for setRect; e.g. 0 becomes 1. Reallocating
	 * resets rectCount and restores white 2px paints, but does not request a redraw.
	 */
	public void setRectCount(int count) {
		if (count < 1)
			count = 1;

		rectCount = 0;
		rects = new Rect[count];
		for (int i = 0; i < count; ++i)
			rects[i] = new Rect();

		paints = new Paint[count];
		for (int i = 0; i < count; ++i) {
			paints[i] = new Paint();
			paints[i].setStyle(Paint.Style.STROKE);
			paints[i].setStrokeWidth(DEFAULT_STROKE_WIDTH);
			paints[i].setColor(DEFAULT_COLOR);
		}
	}

	/**
	 * Invalidates only when something was drawn, so clearing an empty view triggers no redraw.
	 */
	public void clear() {
		if (rectCount != 0) {
			rectCount = 0;
			invalidate();
		}
	}

	/**
	 * Copies the caller's rect rather than keeping it, shifting each edge; e.g. (10,10,50,50) with
	 * offset (5,-5) becomes (15,5,55,45). It also resets paints[0] to defaults, which
	 * setRectWithStyle may have changed.
	 */
	public void setRect(Rect rect, int offsetX, int offsetY) {
		if ((rects == null) || (rect == null))
			return;

		rectCount = 1;
		rects[0].left = rect.left + offsetX;
		rects[0].top = rect.top + offsetY;
		rects[0].right = rect.right + offsetX;
		rects[0].bottom = rect.bottom + offsetY;
		paints[0].setStrokeWidth(DEFAULT_STROKE_WIDTH);
		paints[0].setColor(DEFAULT_COLOR);

		invalidate();
	}

	public void setRectWithStyle(Rect rect, int offsetX, int offsetY, int color, float strokeWidth) {
		if ((rects == null) || (rect == null))
			return;

		rectCount = 1;
		rects[0].left = rect.left + offsetX;
		rects[0].top = rect.top + offsetY;
		rects[0].right = rect.right + offsetX;
		rects[0].bottom = rect.bottom + offsetY;
		paints[0].setColor(color);
		paints[0].setStrokeWidth(strokeWidth);

		invalidate();
	}

	/**
	 * Requires the array length to equal count and count to fit the pool, or nothing changes. A
	 * count of 0 passes these checks and hides every rect.
	 */
	public void setRects(int count, Rect[] rects, int offsetX, int offsetY) {
		if (this.rects == null || count > this.rects.length || rects == null
				|| rects.length != count)
			return;

		rectCount = count;
		for (int i = 0; i < count; ++i) {
			this.rects[i].left = rects[i].left + offsetX;
			this.rects[i].top = rects[i].top + offsetY;
			this.rects[i].right = rects[i].right + offsetX;
			this.rects[i].bottom = rects[i].bottom + offsetY;
			this.paints[i].setStrokeWidth(DEFAULT_STROKE_WIDTH);
			this.paints[i].setColor(DEFAULT_COLOR);
		}

		invalidate();
	}

	/**
	 * Unlike setRects, this accepts arrays longer than count. A null colors or strokeWidths array
	 * falls back to the default for every entry.
	 */
	public void setRectsWithStyle(int count, Rect[] rects, int offsetX, int offsetY,
			int[] colors, float[] strokeWidths) {
		if (this.rects == null || count > this.rects.length || rects == null
				|| rects.length < count || (colors != null && colors.length < count)
				|| (strokeWidths != null && strokeWidths.length < count))
			return;

		rectCount = count;
		for (int i = 0; i < count; ++i) {
			this.rects[i].left = rects[i].left + offsetX;
			this.rects[i].top = rects[i].top + offsetY;
			this.rects[i].right = rects[i].right + offsetX;
			this.rects[i].bottom = rects[i].bottom + offsetY;
			if (colors != null)
				this.paints[i].setColor(colors[i]);
			else
				this.paints[i].setColor(DEFAULT_COLOR);
			if (strokeWidths != null)
				this.paints[i].setStrokeWidth(strokeWidths[i]);
			else
				this.paints[i].setStrokeWidth(DEFAULT_STROKE_WIDTH);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < rectCount; ++i) {
			canvas.drawRect(rects[i], paints[i]);
		}
	}

}
