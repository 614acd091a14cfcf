/*
 * Jumps the wrapped adapter view back to its first item. Only ListView and GridView are handled;
 * any other adapter view type ignores the click.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

class PullToRefreshScrollToTopClick implements View.OnClickListener {

	final PullToRefreshAdapterViewBase base;
	
	PullToRefreshScrollToTopClick(PullToRefreshAdapterViewBase _base) {

		base = _base;
	}

	@Override
	public void onClick(View v) {

		if (base.adapterView instanceof ListView) {
			((ListView) base.adapterView).setSelection(0);
		} else if (base.adapterView instanceof GridView) {
			((GridView) base.adapterView).setSelection(0);
		}
	}

}
