package com.velbevik.show.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.MakeupGroup;
import com.umeng.analytics.MobclickAgent;

/**
 * Group entry handler; the clicked view's tag must be a MakeupGroup.Entry.
 */
class MakeupSelectGroupEntryClick implements View.OnClickListener {

	final MakeupSelectBar bar;
	private final String groupId;
	private final String categoryName;
	private final int index;
	private final MakeupGroup group;
	private final LinearLayout layout;
	
	MakeupSelectGroupEntryClick(MakeupSelectBar _bar, String _gid, String _cname, int _index, MakeupGroup _group, LinearLayout _layout) {

		bar = _bar;
		groupId = _gid;
		categoryName = _cname;
		index = _index;
		group = _group;
		layout = _layout;
	}

	@Override
	public void onClick(View v) {

		MakeupGroup.Entry entry = (MakeupGroup.Entry) v.getTag();
		// A locked entry is passed to the listener with the whole group and is logged, not
		// selected; bar.clickListener is not null-checked here.
		if (entry.getmIsLock()) {
			bar.clickListener.onEntryItemClicked(groupId, categoryName, index, v, group, layout);
			MobclickAgent.onEvent(bar.getContext(), "makeup_lockclick");
		} else {
			bar.onEntryClicked(v, index, categoryName, layout, group);
		}
	}

}
