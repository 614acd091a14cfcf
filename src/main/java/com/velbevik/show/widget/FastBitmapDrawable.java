/*
 * Paints one bitmap at the top-left with bitmap filtering, takes its intrinsic size from that
 * bitmap and returns it through IBitmapDrawable. Alpha and colour filter both go to its single
 * Paint.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap at its own size with no scaling state, and hands the bitmap back.
 */
public class FastBitmapDrawable extends Drawable implements IBitmapDrawable {

	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public FastBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			// Draws at (0, 0) unscaled and ignores getBounds, so any placement or scaling must
			// come from the canvas matrix.
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 is the Drawable convention for having no intrinsic size, used here when the bitmap is
		// null.
		return bitmap == null ? -1 : bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap == null ? -1 : bitmap.getHeight();
	}

	@Override
	public int getOpacity() {
		// Always reported as translucent, since the bitmap may have alpha.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
