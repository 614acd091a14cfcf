/*
 * Passes each click on an item view to the ScrollViewEx's current adapter as onItemClick, and does
 * nothing while no adapter is set.
 */
package com.arcsoft.camera.widget;

import android.view.View;

class ScrollViewClickListener implements View.OnClickListener
{
	final ScrollViewEx scrollView;

	ScrollViewClickListener(ScrollViewEx scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public void onClick(final View v)
	{
		if (scrollView.adapter != null)
		{
			scrollView.adapter.onItemClick(v);
		}
	}
}
