/*
 * Relays scroll, touch and fling events from a ScrollViewEx's inner scroll view to that view's
 * adapter. It reads the adapter on each call, so a later setAdapter takes effect at once. Scroll
 * changes report the y or x offset according to the vertical flag. Touch events and fling mapping
 * reach only adapters that implement ScrollViewExAdapter2; otherwise the velocity passes through
 * unchanged.
 */
package com.arcsoft.camera.widget;

import android.view.MotionEvent;

class ScrollViewCallBackAdapter implements ScrollViewEx.MyCallBack
{
	final ScrollViewEx scrollView;

	ScrollViewCallBackAdapter(ScrollViewEx scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public void onScrollChanged2(int l, int t, int oldl, int oldt)
	{
		if (scrollView.adapter != null)
		{
			if (scrollView.vertical)
			{
				scrollView.adapter.onVisibleRangeChanged(t, oldt);
			}
			else
			{
				scrollView.adapter.onVisibleRangeChanged(l, oldl);
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event)
	{
		if (scrollView.adapter != null && scrollView.adapter instanceof ScrollViewEx.ScrollViewExAdapter2)
		{
			((ScrollViewEx.ScrollViewExAdapter2) scrollView.adapter).onTouch(event);
		}
	}

	@Override
	public int mapFlingVelocity(int velocity)
	{
		int result = velocity;
		if (scrollView.adapter != null && scrollView.adapter instanceof ScrollViewEx.ScrollViewExAdapter2)
		{
			result = ((ScrollViewEx.ScrollViewExAdapter2) scrollView.adapter).mapFlingVelocity(velocity);
		}
		return result;
	}

}
