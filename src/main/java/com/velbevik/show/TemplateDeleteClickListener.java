/*
 * Deletes the fragment's selected template from the database and from its list, refreshes the
 * adapter and shows the empty view once no templates remain.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;

class TemplateDeleteClickListener implements View.OnClickListener {
	final HairTemplateDownloadedFragment fragment;

	TemplateDeleteClickListener(HairTemplateDownloadedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popup.dismiss();
		// An out-of-range selectedIndex, for example -1 or one past the end, deletes nothing, but
		// the popup is still dismissed.
		if (fragment.selectedIndex < fragment.templates.size() && fragment.selectedIndex >= 0) {
			HairTemplateInfo template = fragment.templates.get(fragment.selectedIndex);
			MKDataHelper.deleteHairTemplate(fragment.getActivity().getContentResolver(), template.getId());
			fragment.templates.remove(template);
			fragment.adapter.notifyDataSetChanged();
			if (fragment.templates.isEmpty()) {
				fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				fragment.emptyView.setVisibility(View.GONE);
			}
		}
	}
}
