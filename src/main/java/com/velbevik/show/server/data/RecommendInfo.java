/*
 * Recommendation entry with title, url, icon, description and an int redirect value.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class RecommendInfo {

	private String title;
	private String url;
	private String icon;
	private int redirect;
	private String description;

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

	public String getDescription() {
		return description;
	}

	/**
	 * Decodes the four strings in place; redirect is a number and passes through unchanged.
	 */
	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		url = RPCClient.urlDecode(url);
		icon = RPCClient.urlDecode(icon);
		description = RPCClient.urlDecode(description);
	}
}
