/*
 * Lays children out on a fixed grid of equal cells. The size given by the parent, minus padding,
 * is split into horCells columns and verCells rows, and leftover pixels are split evenly to center
 * the grid. onMeasure measures each child against one cell and stores its pixel position in its
 * CellLayout.LayoutParams. On the first measure after it is added, a child also gets an id built
 * from its cell. onLayout then centers each child in its cell at that stored position, so children
 * must carry CellLayout.LayoutParams.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.velbevik.show.R;

public class CellLayout extends ViewGroup {
	private int cellPaddingLeft;
	private int cellPaddingRight;
	private int cellPaddingTop;
	private int cellPaddingBottom;
	private int horCells;
	private int verCells;
	private int cellWidth;
	private int cellHeight;
	private int offsetX;
	private int offsetY;
	
	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by position in the styleable array: indexes 0 to 3 are the left,
		// right, top and bottom paddings (default 0), and 4 and 5 the column and row counts
		// (default 1).
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, defStyle, 0);
		cellPaddingLeft = a.getDimensionPixelSize(0, 0);
		cellPaddingRight = a.getDimensionPixelSize(1, 0);
		cellPaddingTop = a.getDimensionPixelSize(2, 0);
		cellPaddingBottom = a.getDimensionPixelSize(3, 0);
		horCells = a.getInt(4, 1);
		verCells = a.getInt(5, 1);
		a.recycle();
		
		setAlwaysDrawnWithCacheEnabled(false);
	}

	public void setHorCells(int horCells) {
		this.horCells = horCells;
	}

	public int getHorCells() {
		return horCells;
	}

	public void setVerCells(int verCells) {
		this.verCells = verCells;
	}

	public int getVerCells() {
		return verCells;
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Casts without checking, so params of any other type throw ClassCastException; marks the
	 * child so the next onMeasure assigns its id.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		final LayoutParams cellParams = (LayoutParams) params;

		cellParams.needsId = true;

		super.addView(child, index, params);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		if (child != null) {
			// Builds the focused child's drawing rectangle and asks that it be brought on screen.
			Rect r = new Rect();
			child.getDrawingRect(r);
			requestRectangleOnScreen(r);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Cell sizes come from dividing the given size, so both dimensions must be bounded.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
		}

		final int shortAxisCells = horCells;
		final int longAxisCells = verCells;

		int horizontalFreeSpace = widthSpecSize - cellPaddingLeft - cellPaddingRight;
		int verFreeSpace = heightSpecSize - cellPaddingTop - cellPaddingBottom;
		// Integer division, so verCells must not be zero. The pixels left after the rows are
		// halved into offsetY, which centers the grid between the paddings.
		cellHeight = (heightSpecSize - cellPaddingTop - cellPaddingBottom) / longAxisCells;
		verFreeSpace -= longAxisCells * cellHeight;
		offsetY = cellPaddingTop + verFreeSpace / 2;

		// Example: width 505, paddings 10 and 10 and 8 columns give cellWidth 485/8 = 60, with 5
		// pixels left over, so offsetX = 10 + 5/2 = 12.
		cellWidth = (widthSpecSize - cellPaddingLeft - cellPaddingRight) / shortAxisCells;
		horizontalFreeSpace -= shortAxisCells * cellWidth;
		offsetX = cellPaddingLeft + (horizontalFreeSpace / 2);

		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);

			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A child's own width and height are resolved against an exact cell size, so
			// MATCH_PARENT fills the cell and WRAP_CONTENT is capped by it.
			int childHeightSpec = getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY), 0, lp.height);
			int childWidthSpec = getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), 0, lp.width);
			child.measure(childWidthSpec, childHeightSpec);

			lp.computePosition(cellWidth, cellHeight, offsetX, offsetY);

			if (lp.needsId) {
				// Packs the low 8 bits of this layout's id, the column and the row into one id.
				// For example, layout id 5, column 3 and row 1 give 0x050301; values above 255
				// keep only their low 8 bits. This happens once per add because needsId is then
				// cleared.
				child.setId(((getId() & 0xFF) << 16) | ((lp.column & 0xFF) << 8) | (lp.row & 0xFF));
				lp.needsId = false;
			}
		}

		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();

		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			// GONE children get no placement; others are centered in their cell. For example, a
			// child 40 pixels wide in a 60-pixel cell starts 10 pixels right of lp.x.
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int h = child.getMeasuredHeight();
				int w = child.getMeasuredWidth();
				int childLeft = lp.x + (cellWidth - w) / 2;
				int childTop = lp.y + (cellHeight - h) / 2;
				child.layout(childLeft, childTop, childLeft + w, childTop + h);
			}
		}
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		View view = null;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			// Turns the drawing cache on or off for each child and builds it straight away.
			view.setDrawingCacheEnabled(enabled);
			view.buildDrawingCache(true);
		}
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new CellLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof CellLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new CellLayout.LayoutParams(p);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * Set by addView and cleared once onMeasure assigns the id.
		 */
		boolean needsId;

		@ViewDebug.ExportedProperty
		public int column;

		@ViewDebug.ExportedProperty
		public int row;


		@ViewDebug.ExportedProperty
		int x;

		@ViewDebug.ExportedProperty
		int y;


		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int column, int row) {
			super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.column = column;
			this.row = row;
		}

		/**
		 * Converts the cell to pixels from the grid origin plus the child's left and top margins;
		 * column and row are not limited to the grid size.
		 */
		public void computePosition(int cellWidth, int cellHeight, int offsetX, int offsetY) {

			final int cLeft = column;
			final int cTop = row;

			x = offsetX + (cLeft * cellWidth) + leftMargin;
			y = offsetY + (cTop * cellHeight) + topMargin;

		}
	}
}
