package com.velbevik.show.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Style;
import com.umeng.analytics.MobclickAgent;

/**
 * Flash style handler; the clicked view's tag must be a Style.
 */
class MakeupSelectFlashClick implements View.OnClickListener {

	final MakeupSelectBar bar;
	private final String groupName;
	private final int index;
	private final LinearLayout layout;
	
	MakeupSelectFlashClick(MakeupSelectBar _bar, String _groupName, int _index, LinearLayout _layout) {

		bar = _bar;
		groupName = _groupName;
		index = _index;
		layout = _layout;
	}

	@Override
	public void onClick(View v) {

		Style style = (Style) v.getTag();
		// Locked styles go to the listener instead of being selected, and the lock click is
		// logged; bar.clickListener is not null-checked on this path.
		if (style.isLocked()) {
			bar.clickListener.onStyleItemClicked(groupName, "Flash", index, v, layout);
			MobclickAgent.onEvent(bar.getContext(), "makeup_lockclick");
		} else {
			bar.onStyleClicked(v, index, "Flash", layout);
		}
	}

}
