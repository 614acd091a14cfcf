/*
 * Holds a url and md5 pair; URLDecode replaces both strings in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class HairIconInfo {

	private String url;
	private String md5;

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
		md5 = RPCClient.urlDecode(md5);
	}
}
