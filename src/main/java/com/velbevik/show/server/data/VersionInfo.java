/*
 * Holds ver and upgradeurl, both strings, which URLDecode decodes in place; ver is text here, not
 * a number.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class VersionInfo {

	private String ver;
	private String upgradeurl;

	public String getVer() {
		return ver;
	}

	public String getUpgradeurl() {
		return upgradeurl;
	}

	public void URLDecode() {
		ver = RPCClient.urlDecode(ver);
		upgradeurl = RPCClient.urlDecode(upgradeurl);
	}
}
