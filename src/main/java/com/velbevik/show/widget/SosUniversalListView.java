/*
 * ListView that draws a pinned section header over its rows. Its adapter must be a
 * SosUniversalAdapter, and for the first visible position it decides whether the header is hidden,
 * fixed at the top, or being pushed up by the next section. Layout re-runs that decision,
 * dispatchDraw paints the header after the rows, and touches inside the header's box go to the
 * header instead of the list. setAdapter also installs an internal scroll listener and stores the
 * adapter as the first of two extra scroll listeners.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SosUniversalListView
  extends ListView
  {
    public static final String TAG = SosUniversalListView.class.getSimpleName();
    private int pinnedHeaderWidth;
    private int pinnedHeaderHeight;
    private View pinnedHeaderView;
    private boolean pinnedHeaderVisible;
    private SosUniversalAdapter adapter;
	/**
	 * Extra scroll listeners kept beside the internal one; setAdapter fills the first with the
	 * adapter, and the second is set only through its setter.
	 */
	AbsListView.OnScrollListener scrollListener1;
	AbsListView.OnScrollListener scrollListener2;
	private AbsListView.OnScrollListener internalScrollListener = new SosUniversalScrollListener(this);
    
    public void setSosScrollListener1(AbsListView.OnScrollListener scrollListener1){
    	this.scrollListener1 = scrollListener1;
    }
    
    public void setSosScrollListener2(AbsListView.OnScrollListener scrollListener2){
    	this.scrollListener2 = scrollListener2;
    }

    public SosUniversalListView(Context paramContext)
    {
      super(paramContext);
    }

    public SosUniversalListView(Context paramContext, AttributeSet paramAttributeSet)
    {
      super(paramContext, paramAttributeSet);
    }

    public SosUniversalListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
      super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * A non-null header gets a fading edge length of 0. Passing null also clears the visible flag,
     * so drawing and touch routing stop using the header. The layout request then measures and
     * places the new header.
     */
    public void setPinnedHeaderView(View paramView)
    {
      this.pinnedHeaderView = paramView;
      if (this.pinnedHeaderView != null)
        setFadingEdgeLength(0);
      else
        this.pinnedHeaderVisible = false;
      requestLayout();
    }

    protected void onMeasure(int paramInt1, int paramInt2)
    {
      super.onMeasure(paramInt1, paramInt2);
      if (this.pinnedHeaderView != null)
      {
        // The header is measured with the list's own specs, and its size is cached for layout,
        // drawing and the touch hit box.
        measureChild(this.pinnedHeaderView, paramInt1, paramInt2);
        this.pinnedHeaderWidth = this.pinnedHeaderView.getMeasuredWidth();
        this.pinnedHeaderHeight = this.pinnedHeaderView.getMeasuredHeight();
      }
    }

    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
      super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
      if (this.pinnedHeaderView != null)
      {
        // The header first sits at the top-left; configureHeaderView then may shift it for the
        // current first visible position.
        this.pinnedHeaderView.layout(0, 0, this.pinnedHeaderWidth, this.pinnedHeaderHeight);
        configureHeaderView(getFirstVisiblePosition());
      }
    }

    /**
     * Adapter state 0 hides the header, state 1 shows it fully opaque at y 0, and state 2 lets the
     * first child push it. Any other value leaves the visible flag unchanged. setAdapter must have
     * run before a header is laid out, because adapter is read without a check.
     */
    public void configureHeaderView(int paramInt)
    {
    	if (pinnedHeaderView == null) {
			return;
		}
		switch (adapter.getPinnedHeaderState(paramInt)) {
		case 0:
			pinnedHeaderVisible = false;
			break;
		case 1:
			adapter.configurePinnedHeader(pinnedHeaderView, paramInt, 255);
			if (pinnedHeaderView.getTop() != 0) {
				pinnedHeaderView.layout(0, 0, pinnedHeaderWidth,
						pinnedHeaderHeight);
			}
			pinnedHeaderVisible = true;
			break;
		case 2:
			// In state 2 with no child rows, nothing changes.
			View firstView = getChildAt(0);
			if (firstView != null) {
				int bottom = firstView.getBottom();
				int headerHeight = pinnedHeaderView.getHeight();
				int y;
				int alpha;

				// the next section pushes the header up and fades it out
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = 255 * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = 255;
				}
				adapter.configurePinnedHeader(pinnedHeaderView, paramInt, alpha);

				// The header is relaid out only when its offset changed, so an unchanged position
				// costs no layout call.
				if (pinnedHeaderView.getTop() != y) {
					pinnedHeaderView.layout(0, y, pinnedHeaderWidth,
							pinnedHeaderHeight + y);
				}

				pinnedHeaderVisible = true;
			}
			break;
		default:
			break;
		}
    }

    protected void dispatchDraw(Canvas paramCanvas)
    {
      super.dispatchDraw(paramCanvas);
      // Drawing the header after super.dispatchDraw keeps it on top of the rows.
      if (this.pinnedHeaderVisible)
        drawChild(paramCanvas, this.pinnedHeaderView, getDrawingTime());
    }

    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
    {
      // Touches outside the header's cached box, and any touch while the header is hidden, go to
      // the list as usual.
      if ((!this.pinnedHeaderVisible) || (paramMotionEvent.getX() >= this.pinnedHeaderWidth) || (paramMotionEvent.getY() >= this.pinnedHeaderHeight))
        return super.dispatchTouchEvent(paramMotionEvent);
      // Action 1 is ACTION_UP; lifting a finger inside the header requests a layout, which runs
      // configureHeaderView again.
      if (paramMotionEvent.getAction() == 1)
        requestLayout();
      return this.pinnedHeaderView.dispatchTouchEvent(paramMotionEvent);
    }

    public void setAdapter(ListAdapter adapter)
    {
      // Any other adapter type is rejected with IllegalArgumentException before anything is
      // stored, since header states come only from SosUniversalAdapter.
      if (!(adapter instanceof SosUniversalAdapter))
        throw new IllegalArgumentException(SosUniversalListView.class.getSimpleName() + " must use adapter of type " + SosUniversalAdapter.class.getSimpleName());
      this.adapter = ((SosUniversalAdapter)adapter);
      // This replaces any OnScrollListener a caller set earlier, and it is done before
      // super.setAdapter hands rows to the list.
      setOnScrollListener(this.internalScrollListener);
      setSosScrollListener1((SosUniversalAdapter)adapter);
      super.setAdapter(adapter);
    }

    /**
     * Returns the stored adapter with its narrower type; it is null until setAdapter has run.
     */
    public SosUniversalAdapter getAdapter() {
      return this.adapter;
    }
  }
