package com.umeng.analytics.onlineconfig;

/**
 * Stand-in for Umeng's online-config agent (obfuscated name "a", used by u/aly/k): it keeps the
 * listener it is given.
 */
public class a {

	c listener;

	public void a(c listener) {
		this.listener = listener;
	}
}
