/*
 * Download entry with a url, an icon and a package name; URLDecode decodes all three strings in
 * place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class DownloadAppInfo {

	private String url;
	private String icon;
	private String packagename;

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public String getPackagename() {
		return packagename;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
		icon = RPCClient.urlDecode(icon);
		packagename = RPCClient.urlDecode(packagename);
	}
}
