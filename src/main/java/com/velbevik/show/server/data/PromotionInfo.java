/*
 * Entry with an int id plus icon and url strings, which URLDecode decodes in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PromotionInfo {

	private int id;
	private String icon;
	private String url;

	public int getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public void URLDecode() {
		icon = RPCClient.urlDecode(icon);
		url = RPCClient.urlDecode(url);
	}
}
