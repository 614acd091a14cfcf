/*
 * Draws an evenly spaced grid of lines inside a rectangle given by setBounds. setGridCount or
 * setGridStyle set how many columns and rows the area is split into, and clearGrid removes the
 * lines. Each setter stores its values and requests a redraw, and onDraw computes the line
 * positions from them.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GuideLine extends ImageView 
{
	private Paint paint = null;
	private int columnCount = 0;
	private int rowCount = 0;
	private int width = 0;
	private int height = 0;
	private int left = 0;
	private int top = 0;
	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final float STROKE_WIDTH = 2.0f;

	public GuideLine(Context context) {
		super(context);
		initPaint();
	}

	public GuideLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public GuideLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setColor(DEFAULT_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(STROKE_WIDTH);
		// Paints a black shadow offset one pixel right and down under each line.
		paint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
	}
	
	public void setBounds(int width, int height, int left, int top) {
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
		this.invalidate();
	}
	
	/**
	 * Counts of 0 make both loops in onDraw run zero times.
	 */
	public void clearGrid() {
		columnCount = 0;
		rowCount = 0;
		this.invalidate();
	}
	
	public void setGridCount(int columnCount_, int rowCount_) {
		columnCount = columnCount_;
		rowCount = rowCount_;
		this.invalidate();
	}
		
	/**
	 * Also changes the color and stroke width on the shared paint, which setGridCount leaves
	 * untouched.
	 */
	public void setGridStyle(int columnCount_, int rowCount_, int color, float strokeWidth) {
		columnCount = columnCount_;
		rowCount = rowCount_;
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		this.invalidate();
	}
	
	/**
	 * Splitting an area into N parts needs N-1 lines, so each loop starts at 1 and stops before
	 * the count; a count of 0 or 1 draws nothing. Multiplying before dividing keeps integer
	 * positions even: with height 900, top 0 and three rows, lines fall at y 300 and 600.
	 * super.onDraw is not called, so only the grid is painted.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		for (int i = 1; i < rowCount; i++ ) {
			canvas.drawLine(left, top+height*i/rowCount, left+width, top+height*i/rowCount, paint);
		}
		for (int i = 1; i < columnCount; i++ ) {
			canvas.drawLine(left+width*i/columnCount, top, left+width*i/columnCount, top+height, paint);
		}		
	}
}
