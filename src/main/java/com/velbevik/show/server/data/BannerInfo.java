/*
 * Banner entry with string ids, links, a package name and thumbnail data, plus two int type
 * fields. URLDecode rewrites all six string fields in place and leaves type and ctype as they are.
 * Call it once per object, since a second call would pass already decoded text through urlDecode
 * again.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class BannerInfo {

	private String bid;
	private int type;
	private String cid;
	private int ctype;
	private String url;
	private String packagename;
	private String thumburl;
	private String thumbmd5;

	public String getBid() {
		return bid;
	}

	public int getType() {
		return type;
	}

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public String getUrl() {
		return url;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getThumburl() {
		return thumburl;
	}

	public String getThumbmd5() {
		return thumbmd5;
	}

	public void URLDecode() {
		bid = RPCClient.urlDecode(bid);
		cid = RPCClient.urlDecode(cid);
		url = RPCClient.urlDecode(url);
		packagename = RPCClient.urlDecode(packagename);
		thumburl = RPCClient.urlDecode(thumburl);
		thumbmd5 = RPCClient.urlDecode(thumbmd5);
	}
}
