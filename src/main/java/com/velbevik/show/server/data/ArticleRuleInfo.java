/*
 * Rule pair of a string cid and an int ctype; URLDecode replaces only cid in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ArticleRuleInfo {

	private String cid;
	private int ctype;

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
	}
}
