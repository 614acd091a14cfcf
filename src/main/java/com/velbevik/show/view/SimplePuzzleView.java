/*
 * Draws only a supplied Path, filled with the current bitmap through a repeating BitmapShader.
 * onDraw skips the superclass drawing and sets the shader's local matrix to a copy of
 * getImageViewMatrix(), so the fill follows that matrix. Nothing is drawn until both a bitmap and
 * a path are set.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.velbevik.show.widget.FastBitmapDrawable;

public class SimplePuzzleView extends ImageViewTouch {

	private Shader shader;
	private Bitmap sourceBitmap;
	private Paint bitmapPaint;
	private Path clipPath;
	private RectF bounds = new RectF();

	public SimplePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimplePuzzleView(Context context) {
		super(context);
	}

	public void setPath(Path path) {
		clipPath = path;
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		if (null != bitmap) {
			sourceBitmap = bitmap;
			bitmapPaint = new Paint();
			shader = createShader(bitmap);
			bitmapPaint.setShader(shader);
		}
	}
	
	private Shader createShader(final Bitmap bitmap) {
		return (null == bitmap) ? null : new BitmapShader(
				bitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Needs a FastBitmapDrawable and a paint already made by setImageBitmap; sourceBitmap
		// keeps its earlier value.
		shader = createShader(((FastBitmapDrawable)drawable).getBitmap());
		bitmapPaint.setShader(shader);
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Bounds are in the view's own coordinates, so a view laid out from x 20 to 220 gets width
		// 200.
		bounds.set(0, 0, right - left, bottom - top);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (sourceBitmap == null || clipPath == null) return;
		Matrix matrix = new Matrix(getImageViewMatrix());
		float scale = bounds.width() / sourceBitmap.getWidth();
		shader.setLocalMatrix(matrix);
		canvas.drawPath(clipPath, bitmapPaint);
	}
}
