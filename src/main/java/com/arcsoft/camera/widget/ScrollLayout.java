/*
 * Lays its children side by side as full-size horizontal pages, lets a horizontal drag scroll
 * between them, and snaps to a page when the finger lifts. All touch handling happens in
 * onInterceptTouchEvent, which always returns false, so children still get the events while this
 * view scrolls itself. A listener can claim a gesture at ACTION_DOWN, which turns off dragging for
 * it. The listener hears onScrollStart on the first dragged step and onScrollEnd at the next snap.
 * Snaps run through a Scroller that computeScroll advances each frame.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	
	private final String logTag = "ScrollLayout ";
	
	private Scroller m_scroller = null;
	
	private VelocityTracker m_velocityTracker;
	
	private int m_currentPage = 0;
	
	private float m_lastX;
	
	private static final int STATE_IDLE = 0;
	
	private static final int STATE_DRAGGING = 1;
	
	private int m_touchState;
	
	private int m_touchSlop;
	
	private int m_maxFlingVelocity;
	
	private static final int VELOCITY_UNITS = 1000;
	
	private OnScrollListener m_onScrollListener;
	
	/**
	 * Pairs onScrollStart with onScrollEnd: the first scrollDelta sets it and notifyScrollEnd
	 * clears it, so a snap with no drag before it reports nothing.
	 */
	private boolean m_scrollNotified = false;
	
	
	public ScrollLayout( Context context )
	{
		super( context );
		m_touchState = STATE_IDLE;
		m_scroller = new Scroller( super.getContext() );
		
		ViewConfiguration configuration = ViewConfiguration.get( super.getContext() );
		m_touchSlop = configuration.getScaledTouchSlop();
		m_maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	
	public void setOnScrollListener( OnScrollListener listener )
	{
		m_onScrollListener = listener;
	}
	
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		
		// Other modes throw, except in the layout editor. Because every child below gets the
		// parent's exact specs, each page is as wide and tall as this view.
		if ( ( MeasureSpec.getMode( widthMeasureSpec ) != MeasureSpec.EXACTLY ) && !this.isInEditMode() ) 
		{
			throw new IllegalStateException( "ScrollLayout can only be used in EXACTLY mode." );
		}
		if ( MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.EXACTLY && !this.isInEditMode() ) 
		{
			throw new IllegalStateException( "ScrollLayout can only be used in EXACTLY mode." );
		}
		
		int count = getChildCount();
		for( int i = 0; i < count; ++i )
		{
			View child = this.getChildAt( i );
			child.measure( widthMeasureSpec, heightMeasureSpec );
		}
	}
	
	
	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		int count = getChildCount();
		int left = 0;
		// Children are placed edge to edge from x=0, so page n starts at n times the width when
		// all widths match; GONE children take no space.
		for( int i = 0; i < count; ++i )
		{
			View child = this.getChildAt( i );
			if ( child.getVisibility() != View.GONE )
			{
				int measuredWidth = child.getMeasuredWidth();
				child.layout( left, 0, left + measuredWidth, 0 + child.getMeasuredHeight() );
				left += measuredWidth;
			}
		}
	}
	
	
	/**
	 * Whether the listener claimed the current gesture at ACTION_DOWN; MOVE and UP do nothing
	 * while it is true.
	 */
	boolean intercepted = false;
	
	
	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		// If we have no child, ignore any events
		if ( getChildCount() == 0 ) 
		{
			return false;
		}
		
		if( m_velocityTracker == null )
        {
            m_velocityTracker = VelocityTracker.obtain();
        }
        m_velocityTracker.addMovement( ev );
        
        final float x = ev.getX();
		switch ( ev.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			intercepted = ( m_onScrollListener != null ) && m_onScrollListener.onInterceptTouch( ev );
			if( !intercepted )
			{
				if ( !m_scroller.isFinished() )
				{
					m_scroller.abortAnimation();
				}
				m_lastX = x;
				// abortAnimation marks the scroller finished, so the state is IDLE at this point.
				m_touchState = m_scroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if( !intercepted )
			{
	            m_velocityTracker.computeCurrentVelocity( VELOCITY_UNITS, m_maxFlingVelocity );
	            int velocityX = ( int )( m_velocityTracker.getXVelocity() );
	            int velocityY = ( int )( m_velocityTracker.getYVelocity() );
	            
	            // Only mostly-horizontal movement counts. Once it passes the touch slop, the
	            // gesture stays in the dragging state until UP or CANCEL.
	            if( Math.abs( velocityY ) < Math.abs( velocityX ) )
	            {            
					int deltaX = ( int ) Math.abs( x - m_lastX );
					if ( deltaX > m_touchSlop )
					{
						m_touchState = STATE_DRAGGING;
					}
					if ( m_touchState == STATE_DRAGGING ) 
					{
						// Distance to scroll, negative when the finger moves right. Leftward
						// scrolling is capped at the current scroll so it stops at 0; e.g. scrollX
						// 30 and newX -50 scroll by -30.
						int newX = ( int ) ( m_lastX - x );
						m_lastX = x;
						int sx = getScrollX();
						if( newX < 0 )
						{
							if ( sx > 0 )
							{
								newX = Math.max( -sx, newX );
								scrollDelta( newX );
							}
						}
						else if ( newX > 0 ) 
						{
							// Room left before the last child's right edge meets this view's right
							// edge; this caps scrolling to the right the same way.
							final int availableToScroll = getChildAt(
									getChildCount() - 1 ).getRight()
									- sx - getWidth();
							if ( availableToScroll > 0 )
							{
								newX = Math.min( availableToScroll, newX );
								scrollDelta( newX );
							}
						}
					}
	            }
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if( !intercepted )
			{
	            m_velocityTracker.computeCurrentVelocity( VELOCITY_UNITS, m_maxFlingVelocity );
	            int velocityX = ( int )( m_velocityTracker.getXVelocity() );
	            int velocityY = ( int )( m_velocityTracker.getYVelocity() );
	        	
				if ( m_touchState == STATE_DRAGGING )
				{
					// A velocity above 1000 px/s to the right shows the previous page, one above
					// 1000 px/s to the left shows the next page, and anything slower snaps to the
					// nearest page.
					if( ( velocityX > VELOCITY_UNITS ) && ( m_currentPage > 0 ) )
					{
						snapToPage( m_currentPage - 1 );
					}
					else if( ( velocityX < -VELOCITY_UNITS ) && ( m_currentPage < ( getChildCount() - 1 ) ) )
					{
						snapToPage( m_currentPage + 1 );
					}
					else
					{
						snapToNearestPage();
					}
					
					// The tracker is recycled only after a drag; otherwise it keeps collecting
					// movement into the next gesture.
					if ( m_velocityTracker != null ) 
					{
						m_velocityTracker.recycle();
						m_velocityTracker = null;
					}
				}
				m_touchState = STATE_IDLE;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// CANCEL snaps even when the listener claimed the gesture.
			snapToNearestPage();
			m_touchState = STATE_IDLE;
			break;
		}
		return false;
	}

	
	private void scrollDelta( int delta )
	{
		if ( !m_scrollNotified && (m_onScrollListener != null )) 
		{
			m_scrollNotified = true;
			m_onScrollListener.onScrollStart();
		}
		scrollBy( delta, 0 );
	}
	
	
	private void notifyScrollEnd( boolean samePage, int distance )
	{
		if ( m_scrollNotified && ( m_onScrollListener != null )) 
		{
			m_scrollNotified = false;
			m_onScrollListener.onScrollEnd( samePage, distance );
		}
	}
	
	
	private void snapToNearestPage()
	{
		int width = getWidth();
		// Picks the page that holds the middle of the visible area; e.g. width 480 and scrollX 300
		// give (300+240)/480 = 1.
		int snapToPageIndex = ( getScrollX() + width / 2 ) / width;
		snapToPage( snapToPageIndex );
	}
	
	
	public void snapToPage( int page )
	{
		// The animation lasts one millisecond per pixel, so 480 px takes 480 ms. notifyScrollEnd
		// compares against the old page, so it must run before m_currentPage changes.
		int delta = page * getWidth() - getScrollX();
		m_scroller.startScroll( getScrollX(), 0, delta, 0, Math.abs( delta ) );
        notifyScrollEnd( m_currentPage == page, Math.abs( delta ) );
		m_currentPage = page;
		invalidate();
	}
	
	
	@Override
	public void computeScroll()
	{
		// Returns true while a snap is animating; each frame scrolls to the new position and
		// requests another redraw until the scroller finishes.
		if( m_scroller.computeScrollOffset() )
		{
			scrollTo( m_scroller.getCurrX(), m_scroller.getCurrY() );
			postInvalidate();
		}
	}
	
		
	public static interface OnScrollListener
	{
		public boolean onInterceptTouch( MotionEvent ev );

		public void onScrollStart();

		public void onScrollEnd( boolean samePage, int distance );
	}
}
