/*
 * Draws its drawable rotated by the angle given to setDegree. It either jumps straight there or
 * turns the shorter way at 360 degrees per second. setDegree normalises the target and, when
 * animating, records the start degree, start time, direction and end time. onDraw then moves
 * currentDegree on from the elapsed time, invalidating itself until endTime passes, and draws
 * about the content centre with an optional scale. The public label, mode and enabled fields are
 * not read anywhere in this class.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

	public static final int INVALID_DEGREE = -1;
	public static final int INVALID_VALUE = -1;
	
	
	public String label = null;
	public int mode = INVALID_VALUE;
	public boolean enabled = false;	

	private static final int FULL_CIRCLE = 360;
	private float scale = 1.0f;
	private int currentDegree = 0;
	private int startDegree = 0;
	private int targetDegree = 0;
	private boolean animate = false;
	private boolean clockwise = false;
	private long startTime = 0;
	private long endTime = 0;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView( Context context, AttributeSet attrs ) 
	{
		super( context, attrs );
	}

	public RotateImageView( Context context, AttributeSet attrs, int defStyle ) 
	{
		super( context, attrs, defStyle );
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}


	public void setScale(float scale) {
		this.scale = scale;
	}


	public void setDegree(int degree) {
		// Brings the degree into 0 to 359 for ordinary inputs; e.g. -90 gives -90 % 360 + 360 =
		// 270.
		if (degree >= 0) {
			degree = degree % FULL_CIRCLE;
		} else {
			degree = degree % FULL_CIRCLE + FULL_CIRCLE;
		}

		if (degree != targetDegree) {
			targetDegree = degree;
			if (animate) {
				startDegree = currentDegree;
				startTime = AnimationUtils.currentAnimationTimeMillis();

				// Example: going from 350 to 10 gives diff -340, then 20, so the turn is clockwise
				// and ends 20*1000/360 = 55 ms later.
				int diff = targetDegree - currentDegree;
				diff = diff >= 0 ? diff : 360 + diff;  // make it in range [0, 359]

                // Make it in range [-179, 180]. That's the shortest distance between the
                // two angles
				diff = diff > 180 ? diff - 360 : diff;

				clockwise = diff >= 0;
				endTime = startTime + Math.abs(diff) * 1000 / 360;
			} else {
				currentDegree = targetDegree;
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();

		if (d != null) {

			Rect bounds = d.getBounds();
			int w = bounds.right - bounds.left;
			int h = bounds.bottom - bounds.top;

			if ((w == 0) || (h == 0))
				return;  // nothing to draw

			if (currentDegree != targetDegree) {
				long time = AnimationUtils.currentAnimationTimeMillis();
				if (time < endTime) {
					int deltaTime = (int) (time - startTime);
					// Advances 360 degrees per 1000 ms from startDegree; e.g. 100 ms into a
					// clockwise turn from 350 gives 386, which wraps to 26.
					int degree = startDegree + (clockwise ? deltaTime : -deltaTime) * 360 / 1000;
					degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
					currentDegree = degree;
					invalidate();
				} else {
					currentDegree = targetDegree;
				}
			}

			int pleft = getPaddingLeft();
			int pright = getPaddingRight();
			int ptop = getPaddingTop();
			int pbottom = getPaddingBottom();
			int cw = getWidth() - pleft - pright;
			int ch = getHeight() - ptop - pbottom;

			int count = canvas.getSaveCount();
			canvas.translate( pleft + cw / 2, ptop + ch / 2);
			// Negated, so a larger degree turns the image counter-clockwise on screen.
			canvas.rotate(-currentDegree);
			if (scale != 1.0f) {
				canvas.scale(scale, scale);
			}
			canvas.translate(-w / 2, -h / 2 );
			d.draw(canvas);
			canvas.restoreToCount(count);
		}
	}
}
