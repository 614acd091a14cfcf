/*
 * Holds eight MakeupGroup instances, one per makeup part, and maps string group ids to them.
 * loadIcons fills each group once from local makeup ids, while loadGroups reloads each group from
 * matching parameter, name and icon resource arrays. The selection helpers look a group up through
 * getGroup and then walk its entries by index, setting or clearing selection flags or resetting
 * indexes. reset clears every selection first and then calls resetLists on the groups whose type
 * is 1.
 */
package com.arcsoft.show.engine;

import android.content.Context;

import com.velbevik.show.R;

public class MakeupStore {

	/**
	 * Groups built with 0 (foundation, lipstick) load through loadLocalMakeups and the six built
	 * with 1 through loadLocalMakeupLists; prepareGroup resets only groups whose getType() is 1.
	 */
	private MakeupGroup	fundationGroup	= new MakeupGroup(0);
	private MakeupGroup	blushGroup		= new MakeupGroup(1);
	private MakeupGroup	eyeLinerGroup	= new MakeupGroup(1);
	private MakeupGroup	eyeShadowGroup	= new MakeupGroup(1);
	private MakeupGroup	eyeBrowGroup	= new MakeupGroup(1);
	private MakeupGroup	irisGroup		= new MakeupGroup(1);
	private MakeupGroup	eyeLashGroup	= new MakeupGroup(1);
	private MakeupGroup	lipstickGroup	= new MakeupGroup(0);
	/**
	 * Set only at the end of loadIcons, so a call that throws partway leaves it false and the next
	 * call loads all groups again.
	 */
	private boolean		initialized		= false;

	public void loadIcons(Context context) {
		if (initialized) {
			return;
		}
		fundationGroup.loadLocalMakeups(context, 3001);
		blushGroup.loadLocalMakeupLists(context, 3002, R.array.sub_icon);
		eyeLinerGroup.loadLocalMakeupLists(context, 3003, R.array.sub_icon);
		eyeShadowGroup.loadLocalMakeupLists(context, 3004, R.array.sub_icon);
		eyeBrowGroup.loadLocalMakeupLists(context, 3005, R.array.sub_icon);
		irisGroup.loadLocalMakeupLists(context, 3006, R.array.sub_icon);
		eyeLashGroup.loadLocalMakeupLists(context, 3007, R.array.sub_icon);
		lipstickGroup.loadLocalMakeups(context, 3008);
		initialized = true;
	}

	/**
	 * Has no initialized guard: every call runs loadFromResources again on all eight groups.
	 */
	public void loadGroups(Context context) {
		fundationGroup.loadFromResources(context, R.array.fundation_param, R.array.fundation_name, R.array.fundation_icon);
		blushGroup.loadFromResources(context, R.array.blush_param, R.array.blush_name, R.array.blush_icon);
		eyeLinerGroup.loadFromResources(context, R.array.eye_liner_param, R.array.eye_liner_name, R.array.eye_liner_icon);
		eyeShadowGroup.loadFromResources(context, R.array.eye_shadow_param, R.array.eye_shadow_name, R.array.eye_shadow_icon);
		eyeBrowGroup.loadFromResources(context, R.array.eye_brow_param, R.array.eye_brow_name, R.array.eye_brow_icon);
		irisGroup.loadFromResources(context, R.array.iris_param, R.array.iris_name, R.array.iris_icon);
		eyeLashGroup.loadFromResources(context, R.array.eye_lash_param, R.array.eye_lash_name, R.array.eye_lash_icon);
		lipstickGroup.loadFromResources(context, R.array.lipstick_param, R.array.lipstick_name, R.array.lipstick_icon);
	}

	public MakeupGroup getFundationGroup() {
		return fundationGroup;
	}

	public MakeupGroup getBlushGroup() {
		return blushGroup;
	}

	public MakeupGroup getEyeLinerGroup() {
		return eyeLinerGroup;
	}

	public MakeupGroup getEyeShadowGroup() {
		return eyeShadowGroup;
	}

	public MakeupGroup getEyeBrowGroup() {
		return eyeBrowGroup;
	}

	public MakeupGroup getIrisGroup() {
		return irisGroup;
	}

	public MakeupGroup getEyeLashGroup() {
		return eyeLashGroup;
	}

	public MakeupGroup getLipstickGroup() {
		return lipstickGroup;
	}

	/**
	 * Checks entries from index 1 onward, so a selected entry at index 0 does not count. Example:
	 * entries [0 selected, 1 not, 2 not] give false, while [0 not, 1 not, 2 selected] give true.
	 * Null, empty or unknown ids give false.
	 */
	public boolean hasSelected(String groupId) {
		if (groupId == null || groupId.length() == 0) {
			return false;
		}
		MakeupGroup group = getGroup(groupId);
		if (group == null) {
			return false;
		}
		for (int i = 0; i < group.getCount(); i++) {
			MakeupGroup.Entry entry = group.getEntry(i);
			if (entry != null) {
				if (i != 0) {
					if (entry.isSelected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Makes the entry equal to selected the only selected one in the group; if no entry matches,
	 * every entry ends up deselected. Null entries are skipped.
	 */
	public void setSelectedEntry(String groupId, MakeupGroup.Entry selected) {
		if (groupId == null || groupId.length() == 0) {
			return;
		}
		MakeupGroup group = getGroup(groupId);
		if (group == null) {
			return;
		}
		for (int i = 0; i < group.getCount(); i++) {
			MakeupGroup.Entry entry = group.getEntry(i);
			if (entry != null) {
				if (entry.equals(selected)) {
					entry.setSelected(true);
				} else {
					entry.setSelected(false);
				}
			}
		}
	}

	/**
	 * Unlike setSelectedEntry, leaves selection flags alone and calls resetIndex on each non-null
	 * entry that is not equal to selected.
	 */
	public void deselectOthers(String groupId, MakeupGroup.Entry selected) {
		if (groupId == null || groupId.length() == 0) {
			return;
		}
		MakeupGroup group = getGroup(groupId);
		if (group == null) {
			return;
		}
		for (int i = 0; i < group.getCount(); i++) {
			MakeupGroup.Entry entry = group.getEntry(i);
			if (entry != null) {
				if (!entry.equals(selected)) {
					entry.resetIndex();
				}
			}
		}
	}

	/**
	 * Order matters: selections are cleared across all groups before the list groups are reset.
	 */
	public void reset() {
		clearSelections();
		applyDefaults();
	}

	public void clearSelections() {
		// The groups come from the Engine singleton's store, not from this instance's fields, so
		// these calls act on whichever store Engine holds.
		deselectGroup(Engine.getInstance().getMakeupStore().getFundationGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getBlushGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getEyeLinerGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getEyeShadowGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getEyeBrowGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getIrisGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getEyeLashGroup());
		deselectGroup(Engine.getInstance().getMakeupStore().getLipstickGroup());
	}

	public void applyDefaults() {
		prepareGroup(Engine.getInstance().getMakeupStore().getFundationGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getBlushGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getEyeLinerGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getEyeShadowGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getEyeBrowGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getIrisGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getEyeLashGroup());
		prepareGroup(Engine.getInstance().getMakeupStore().getLipstickGroup());
	}

	/**
	 * The group's selected entry as a style of its own, or null when nothing is selected.
	 */
	public Style getStyle(String groupId) {
		// Returns a new Style built from the first selected entry that has a feature, with the
		// feature's toString as its parameter text; any later selected entries are ignored.
		MakeupGroup group = getGroup(groupId);
		for (int i = 0; group != null && i < group.getCount(); i++) {
			MakeupGroup.Entry entry = group.getEntry(i);
			if (entry != null && entry.isSelected() && entry.getFeature() != null) {
				return Style.create(Engine.getInstance().context, entry.getFeature().toString());
			}
		}
		return null;
	}

	/**
	 * Matches exact, case-sensitive ids, and any other string gives null. Like clearSelections, it
	 * reads the group through the Engine singleton's store.
	 */
	public MakeupGroup getGroup(String groupId) {
		MakeupGroup group = null;
		if (groupId.equals("Fundation")) {// 基底
			group = Engine.getInstance().getMakeupStore().getFundationGroup();
		} else if (groupId.equals("Blush")) {// 胭脂
			group = Engine.getInstance().getMakeupStore().getBlushGroup();
		} else if (groupId.equals("EyeLiner")) {// 眼线
			group = Engine.getInstance().getMakeupStore().getEyeLinerGroup();
		} else if (groupId.equals("EyeShadow")) {// 眼影
			group = Engine.getInstance().getMakeupStore().getEyeShadowGroup();
		} else if (groupId.equals("EyeBrow")) {// 眼眉
			group = Engine.getInstance().getMakeupStore().getEyeBrowGroup();
		} else if (groupId.equals("Iris")) {// 眼眸颜色
			group = Engine.getInstance().getMakeupStore().getIrisGroup();
		} else if (groupId.equals("EyeLash")) {// 睫毛
			group = Engine.getInstance().getMakeupStore().getEyeLashGroup();
		} else if (groupId.equals("Lipstick")) {// 唇部
			group = Engine.getInstance().getMakeupStore().getLipstickGroup();
		}
		return group;
	}

	/**
	 * Only groups whose getType() is 1 get resetLists; other groups and null are left as they are.
	 */
	private void prepareGroup(MakeupGroup group) {
		if (group == null) {
			return;
		}
		if (group.getType() == 1) {
			group.resetLists();
		}
	}

	/**
	 * Clears the selection flag of every non-null entry without touching its index.
	 */
	private void deselectGroup(MakeupGroup group) {
		if (group == null) {
			return;
		}
		for (int i = 0; i < group.getCount(); i++) {
			MakeupGroup.Entry entry = group.getEntry(i);
			if (entry != null) {
				entry.setSelected(false);
			}
		}
	}
}
