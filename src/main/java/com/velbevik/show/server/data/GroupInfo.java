/*
 * Group with a string gid, a title and an int likes count; URLDecode rewrites gid and title in
 * place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class GroupInfo {

	private String gid;
	private String title;
	private int likes;

	public String getGid() {
		return gid;
	}

	public String getTitle() {
		return title;
	}

	public int getLikes() {
		return likes;
	}

	public void URLDecode() {
		gid = RPCClient.urlDecode(gid);
		title = RPCClient.urlDecode(title);
	}
}
