/*
 * One message item with title, description, pic, url and an int mtype.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PMMessages {

	private String title;
	private String description;
	private String pic;
	private String url;
	private int mtype;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public int getMtype() {
		return mtype;
	}

	/**
	 * Decodes the four strings in place; mtype is a number and is left exactly as read.
	 */
	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		pic = RPCClient.urlDecode(pic);
		url = RPCClient.urlDecode(url);
	}
}
