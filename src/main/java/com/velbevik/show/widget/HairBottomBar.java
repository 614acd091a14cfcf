/*
 * Shows a horizontally scrolling row of hair templates inside a single LinearLayout child. At
 * inflate time the row holds one download item, then the promotion items, then the hair items
 * taken from the engine's HairGroup. Every item is a HairBottomItem, and later passes filter on
 * its type and its HairTemplateInfo tag: selection, the badge update, edit-mode remove marks and
 * removal all walk the container's children. Clicks and long clicks go to per-item listener
 * objects that hold this bar, and results are reported to the registered
 * HairBottomBar.OnClickListener.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class HairBottomBar extends HorizontalScrollView {

	
	private static final String TAG = MakeupBottomBar.class.getSimpleName();
	
	private LayoutInflater inflater = null;
	private LinearLayout itemContainer = null;
	
	/**
	 * May stay null; every place that calls it checks for null first.
	 */
	HairBottomBar.OnClickListener listener = null;
	boolean editMode = false;
	
	public interface OnClickListener {
		void onDownloadClicked();
		void onHairSelected(HairTemplateInfo info);
		void onSelectionCleared();
	}
	
	public HairBottomBar(Context context) {
		this(context, null);
	}

	public HairBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HairBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rebuilds only the TYPE_HAIR items. It refreshes the download badge, reloads the engine list,
	 * removes the old hair items and appends new ones after the download and promotion items.
	 * Passing the current template makes the rebuild report onSelectionCleared if that id is gone
	 * after the reload; passing null never reports it.
	 */
	public void refreshHairs(HairTemplateInfo info) {
		updateDownloadBadge();
		Engine.getInstance().getHairGroup().reloadHairs(getContext());
		removeUserHairs();
		addHairItems(info);
	}
	
	public void setOnClickListener(HairBottomBar.OnClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Not a pure lookup: it goes through selectById, so it also selects the matching item and
	 * deselects every other tagged item.
	 */
	public HairTemplateInfo findInfoById(int id) {
		return selectById(id);
	}
	
	public boolean isEditMode() {
		return editMode;
	}
	
	public void enterEditMode() {
		editMode = true;
		setRemoveVisible(true);
	}
	
	public void exitEditMode() {
		editMode = false;
		setRemoveVisible(false);
	}
	
	/**
	 * The order sets the child layout. The container must exist before any item is added, and the
	 * download item lands at index 0, ahead of the promotion and hair items.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Engine.getInstance().getHairGroup().reloadHairs(getContext());
		createItemContainer();
		addDownloadItem();
		addPromotionItems();
		addHairItems(null);
	}
	
	private void createItemContainer() {
		itemContainer = new LinearLayout(getContext());
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setGravity(Gravity.CENTER_VERTICAL);
		// Uses FrameLayout params because the parent is this HorizontalScrollView, a FrameLayout
		// subclass. It accepts only one direct child, so all items go into this container.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		itemContainer.setLayoutParams(params);
		addView(itemContainer);
	}
	
	private void addPromotionItems() {
		try {
			if (itemContainer == null) {
				return;
			}
			List<HairTemplateInfo> promotionHairs = Engine.getInstance().getHairGroup().getPromotionHairs();
			if (promotionHairs == null) {
				return;
			}
			HairTemplateInfo info = null;
			for (int i = 0; i < promotionHairs.size(); i++) {
				info = promotionHairs.get(i);
				if (info == null) {
					continue;
				}
				// Promotion items carry a HairTemplateInfo tag, so selectById selects them too.
				// Their TYPE_PROMOTION type keeps them out of removal and edit mode.
				HairBottomItem item = (HairBottomItem) inflater.inflate(R.layout.hair_bottom_item, itemContainer, false);
				item.setType(HairBottomItem.TYPE_PROMOTION);
				item.setPromotionVisible(true);
				item.setIcon(info.getIconUrl());
				item.setName(info.getName());
				item.setTag(info);
				item.setOnClickListener(new HairTemplateClickListener(this));
				itemContainer.addView(item);
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		}
	}

	private void addHairItems(HairTemplateInfo info) {
		try {
			if (itemContainer == null) {
				return;
			}
			HairGroup group = Engine.getInstance().getHairGroup();
			if (group == null) {
				return;
			}
			HashMap<Integer, HairTemplateInfo> hairs = group.getHairs();
			if (hairs == null) {
				return;
			}
			boolean selected = false;
			// Items follow the HashMap's iteration order, which HashMap does not define.
			for (HairTemplateInfo hair : hairs.values()) {
				if (hair == null) {
					continue;
				}
				// Only records that the given template still exists; the new items are not marked
				// selected here.
				if (info != null && info.getId() == hair.getId()) {
					selected = true;
				}
				HairBottomItem item = (HairBottomItem) inflater.inflate(R.layout.hair_bottom_item, itemContainer, false);
				item.setType(HairBottomItem.TYPE_HAIR);
				item.setIconSource(hair.isAsset(), hair.getIconUrl(), hair.getLocalDir());
				item.setName(hair.getName());
				item.setTag(hair);
				item.setOnClickListener(new HairTemplateSelectListener(this));
				item.setOnLongClickListener(new HairBottomBarLongClickListener(this));
				itemContainer.addView(item);
			}
			// Example: with info id 7 and reloaded ids 3 and 5, selected stays false, so the
			// listener receives onSelectionCleared.
			if (info != null && !selected) {
				if (listener != null) {
					listener.onSelectionCleared();
				}
			}
		} catch (Exception e) {
			LogUtils.debug(TAG, e.getMessage());
		}
	}
	
	private void addDownloadItem() {
		if (itemContainer != null) {
			HairBottomItem item = (HairBottomItem) inflater.inflate(R.layout.hair_bottom_item, itemContainer, false);
			item.setType(HairBottomItem.TYPE_DOWNLOAD);
			item.setIcon(R.drawable.ic_hair_download);
			item.hideBorder();
			item.setNewVisible(Config.getInstance().getIsNewHairVer());
			item.setOnClickListener(new HairBottomBarConfirmListener(this));
			itemContainer.addView(item);
		}
	}
	
	/**
	 * Updates only the first TYPE_DOWNLOAD child it finds, re-reading Config's flag, then stops.
	 */
	private void updateDownloadBadge() {
		if (itemContainer != null) {
			HairBottomItem item;
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				View child = itemContainer.getChildAt(i);
				if (child == null || !(child instanceof HairBottomItem)) {
					continue;
				}
				item = (HairBottomItem) child;
				if (item == null || item.getType() != HairBottomItem.TYPE_DOWNLOAD) {
					continue;
				}
				item.setNewVisible(Config.getInstance().getIsNewHairVer());
				break;
			}
		}
	}
	
	/**
	 * The listener is told first; the bar's own selection and the database use flag are updated
	 * after it.
	 */
	final void onHairClicked(HairTemplateInfo info) {
		if (info != null) {
			if (listener != null) {
				listener.onHairSelected(info);
			}
			selectById(info.getId());
			MKDataHelper.updateHairTemplateUsed(
					getContext().getContentResolver(),
					info.getId(), true);
		}
	}
	
	/**
	 * Clears the template's use flag in the database and reports a cleared selection only if the
	 * removed view was selected. It then removes the view and leaves edit mode once no TYPE_HAIR
	 * item remains. Does nothing if any argument or the container is null.
	 */
	final void removeHair(HairTemplateInfo info, View view) {
		if (info != null && view != null && itemContainer != null) {
			MKDataHelper.updateHairTemplateUsed(
					getContext().getContentResolver(),
					info.getId(), false);
			if (view.isSelected() && listener != null) {
				listener.onSelectionCleared();
			}
			itemContainer.removeView(view);
			if (!hasUserHairs()) {
				exitEditMode();
			}
		}
	}
	
	private boolean hasUserHairs() {
		if (itemContainer != null) {
			HairBottomItem item;
			// Scans from the end, where the hair items sit, and returns on the first TYPE_HAIR
			// child.
			for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
				View child = itemContainer.getChildAt(i);
				if (child == null || !(child instanceof HairBottomItem)) {
					continue;
				}
				item = (HairBottomItem) child;
				if (item == null || item.getType() != HairBottomItem.TYPE_HAIR) {
					continue;
				}
				return true;
			}
		}
		return false;
	}
	
	private void removeUserHairs() {
		if (itemContainer != null) {
			HairBottomItem item;
			// Walking backwards keeps the indices still to be visited valid while children are
			// removed.
			for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
				View child = itemContainer.getChildAt(i);
				if (child == null || !(child instanceof HairBottomItem)) {
					continue;
				}
				item = (HairBottomItem) child;
				if (item == null || item.getType() != HairBottomItem.TYPE_HAIR) {
					continue;
				}
				itemContainer.removeView(child);
			}
		}
	}
	
	/**
	 * Each child with a HairTemplateInfo tag is set selected or unselected by id; children without
	 * such a tag, like the download item, keep their state. Returns the last matching info, or
	 * null if no child has the id, in which case every tagged child ends up unselected.
	 */
	private HairTemplateInfo selectById(int id) {
		HairTemplateInfo ret = null;
		if (itemContainer != null) {
			HairTemplateInfo info;
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				View child = itemContainer.getChildAt(i);
				if (child == null || !(child instanceof HairBottomItem)) {
					continue;
				}
				Object tag = child.getTag();
				if (!(tag instanceof HairTemplateInfo)) {
					continue;
				}
				info = (HairTemplateInfo) tag;
				if (info == null) {
					continue;
				}
				int templId = info.getId();
				child.setSelected(templId == id);
				if (templId == id) {
					ret = info;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Only TYPE_HAIR items show or hide the remove mark; download and promotion items are skipped.
	 */
	private void setRemoveVisible(boolean visible) {
		if (itemContainer != null) {
			HairBottomItem item;
			for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
				View child = itemContainer.getChildAt(i);
				if (child == null || !(child instanceof HairBottomItem)) {
					continue;
				}
				item = (HairBottomItem) child;
				if (item == null || item.getType() != HairBottomItem.TYPE_HAIR) {
					continue;
				}
				item.setRemoveVisible(visible);
			}
		}
	}
	
	
}
