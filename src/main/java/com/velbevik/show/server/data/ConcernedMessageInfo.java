/*
 * Message entry made of an int id and a url string; URLDecode rewrites only the url.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ConcernedMessageInfo {

	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
	}
}
