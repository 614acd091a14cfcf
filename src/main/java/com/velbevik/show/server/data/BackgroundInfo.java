/*
 * Holds one url string, which URLDecode replaces in place with its decoded form.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class BackgroundInfo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
	}
}
