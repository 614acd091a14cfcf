/*
 * Holds a style group loaded from resource arrays plus a separate original style with id 1, and
 * answers lookups, selection and random picks over them. initStyles must run first, because it
 * fills styleGroup, which selectStyle and deselectAll dereference without a null check. Sample
 * loading and the availability check each remember their outcome in flags.
 */
package com.arcsoft.show.engine;

import android.content.Context;

import com.velbevik.show.R;

import java.util.Random;

/**
 * 样式管理器，负责加载、管理样式
 *
 */

public class StyleMgr {

	private StyleGroup styleGroup;
	private Style originalStyle;
	private boolean groupLoaded = false;
	private boolean resultCached = false;
	private boolean cachedResult = false;

	/**
	 * 加载样式组和原图样式
	 * @param context
	 */
	public void initStyles(Context context) {
		StyleGroup group = new StyleGroup();
		group.loadFromResources(context, R.array.flash_param,
				R.array.flash_sample, R.array.flash_icon, R.array.flash_name);
		styleGroup = group;

		originalStyle = new Style(context, 0, 0, 0, R.string.p_organic, false);
		originalStyle.load();
		// 原图样式的id为1
		originalStyle.setId(1);
	}
	/**
	 * 解锁样式
	 * @param id 样式索引
	 */
	public void unlockStyle(int id){
		// id is passed to getStyle as an index; it is not matched against style ids.
		if(styleGroup != null){
			Style style = styleGroup.getStyle(id);
			style.setmIsLock(false);
		}
	}
	public void loadSamples(Context context) {
		if (!groupLoaded) {
			if (styleGroup != null) {
				// groupLoaded is set only after a non-null group has loaded, so a call made before
				// initStyles can succeed on a later call.
				styleGroup.loadTemplates(context, 3000);
				groupLoaded = true;
			}
		}
	}

	/**
	 * 检查样式是否可用，成功的结果会被缓存
	 * @param context
	 * @return boolean
	 */
	public boolean checkStylesAvailable(Context context) {
		if (resultCached) {
			return cachedResult;
		}

		if (styleGroup == null) {
			return false;
		}

		// Only a true result is remembered; a false one leaves resultCached unset, so the next
		// call asks the group again.
		cachedResult = styleGroup.loadDailyMakeups(context);
		if (cachedResult) {
			resultCached = true;
		}

		return cachedResult;
	}

	public StyleGroup getStyleGroup() {
		return styleGroup;
	}

	/**
	 * 选择某个style
	 * @param style
	 */
	public void selectStyle(Style style) {
		for (int i = 0; i < styleGroup.getStyleCount(); i++) {
			final Style item = styleGroup.getStyle(i);
			if (item != null) {
				item.setSelected(item.equals(style));
			}
		}
	}

	public void deselectAll() {
		for (int i = 0; i < styleGroup.getStyleCount(); i++) {
			final Style item = styleGroup.getStyle(i);
			if (item != null) {
				item.setSelected(false);
			}
		}
	}

	/**
	 * 随机取一个style
	 * @return Style
	 */
	public Style getStyleRandom() {
		Style result = null;
		if (styleGroup != null) {
			int num = styleGroup.getStyleCount();
			Random r = new Random(System.currentTimeMillis());
			// Needs at least one style, since Random.nextInt rejects a bound of zero; with 5
			// styles the index falls in 0 to 4.
			int index = r.nextInt(num);
			if (index >= 0 && index < num) {
				result = styleGroup.getStyle(index);
			}
		}
		return result;
	}

	/**
	 * 根据id取得style
	 * @param id 样式id
	 * @return Style
	 */
	public Style getStyleById(int id) {
		Style result = null;
		// Id 1 always yields the original style, so a group style carrying id 1 is not reachable
		// here; other ids use a linear scan that returns null on no match or when no group exists.
		if (id == 1) {
			result = originalStyle;
		} else {
			if (styleGroup != null) {
				for (int i = 0; i < styleGroup.getStyleCount(); i++) {
					result = styleGroup.getStyle(i);
					if (result.getId() == id) {
						return result;
					}
				}
				return null;
			}
		}
		return result;
	}

	public Style getOriginalStyle() {
		return originalStyle;
	}

	public void releaseStyles() {
		if (styleGroup != null) {
			styleGroup.deleteCaches();
		}
	}
}
