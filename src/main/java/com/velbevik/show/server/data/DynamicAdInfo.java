/*
 * Ad entry with a title, url, icon and an int redirect value. URLDecode rewrites the three strings
 * in place and leaves redirect as stored.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class DynamicAdInfo {

	private String title;
	private String url;
	private String icon;
	private int redirect;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public int getRedirect() {
		return redirect;
	}

	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		url = RPCClient.urlDecode(url);
		icon = RPCClient.urlDecode(icon);
	}
}
