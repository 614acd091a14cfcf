/*
 * Keeps a TabHost and a ViewPager in step. Each added tab gets an empty placeholder view in the
 * host, while its fragment class and arguments go to the pager, which creates the fragment by
 * position. Tab changes log an analytics event for two tab ids and move the pager. selectTab moves
 * the host without letting its tab widget take focus, and a position-to-fragment map tracks the
 * live fragments for callers.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TabPagerAdapter extends FragmentPagerAdapter implements
		TabHost.OnTabChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	/**
	 * Holds the fragments currently instantiated, keyed by position. getItem and instantiateItem
	 * fill it and destroyItem removes entries, so getFragment returns null for pages that are not
	 * alive.
	 */
	private LinkedHashMap<Integer, Fragment> fragments;

	static final class TabInfo {
		private final Class<?> fragmentClass;
		private final Bundle args;

		TabInfo(Class<?> _class, Bundle _args) {
			fragmentClass = _class;
			args = _args;
		}
	}

	/**
	 * Tab content is an empty, zero-sized view, because the real pages live in the ViewPager.
	 */
	static class EmptyTabContentFactory implements TabHost.TabContentFactory {
		private final Context context;

		public EmptyTabContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View view = new View(context);
			view.setMinimumWidth(0);
			view.setMinimumHeight(0);
			return view;
		}
	}

	public TabPagerAdapter(FragmentActivity activity, TabHost tabHost,
			ViewPager pager) {
		super(activity.getSupportFragmentManager());
		context = activity;
		this.tabHost = tabHost;
		viewPager = pager;
		// The adapter registers itself with both the host and the pager, so callers need not wire
		// either.
		this.tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		fragments = new LinkedHashMap<Integer, Fragment>();
	}

	/**
	 * Tabs must be added in pager order, because the index from getCurrentTab is used directly as
	 * the page index.
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyTabContentFactory(context));
		TabInfo info = new TabInfo(clss, args);
		tabs.add(info);
		tabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tab = tabs.get(position);
		Fragment fragment = Fragment.instantiate(context, tab.fragmentClass.getName(),
				tab.args);
		fragments.put(Integer.valueOf(position), fragment);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object = super.instantiateItem(container, position);
		fragments.put(Integer.valueOf(position), (Fragment) object);
		return object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(Integer.valueOf(position));
	}

	public Fragment getFragment(int position) {
		return fragments.get(Integer.valueOf(position));
	}

	@Override
	public void onTabChanged(String tabId) {
		// Only the lecture and group tab ids log an event; other tabs just switch the page.
		if (tabId.equals("lecture")) {
			MobclickAgent.onEvent(context, "school_recommend");
		} else if (tabId.equals("group")) {
			MobclickAgent.onEvent(context, "school_group");
		}
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}

	public void selectTab(int position) {
		TabWidget widget = tabHost.getTabWidget();
		int oldFoucsability = widget.getDescendantFocusability();
		// 393216 is FOCUS_BLOCK_DESCENDANTS, so switching tabs here does not move focus into the
		// tab widget; the old setting is restored right after.
		widget.setDescendantFocusability(393216);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFoucsability);
	}
}
