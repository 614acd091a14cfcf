/*
 * Template entry with an id and type, a name, a download url, a package name with its md5, and an
 * int unlock value.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class GetMakeupTemplateInfo {

	private int id;
	private int type;
	private String name;
	private String url;
	private String packagename;
	private String packagemd5;
	private int unlock;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getPackageName() {
		return packagename;
	}

	public String getPackagemd5() {
		return packagemd5;
	}

	public int getUnlock() {
		return unlock;
	}

	/**
	 * Decodes the four strings in place, including packagemd5, which goes through the same decode
	 * as the others; id, type and unlock are ints and keep their stored values.
	 */
	public void URLDecode() {
		name = RPCClient.urlDecode(name);
		url = RPCClient.urlDecode(url);
		packagename = RPCClient.urlDecode(packagename);
		packagemd5 = RPCClient.urlDecode(packagemd5);
	}
}
