package com.velbevik.show.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the host's part of android.widget.TabHost and its TabSpec: Robolectric's own
 * ShadowTabHost adds each tab's indicator to the TabHost itself, all of them on top of each other
 * over the content. These replace nothing, so the real TabHost runs and puts each indicator in its
 * own tab of the TabWidget, as on a phone.
 */
@Implements(TabHost.class)
public class ShadowTabHostTabs extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
