/*
 * Feedback entry of a title, description, picture, url and int type. URLDecode rewrites the four
 * strings in place, while type keeps its stored value, which is 0 when none was assigned.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class FeedbackInfo {

	private String title;
	private String description;
	private String pic;
	private String url;
	private int type;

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

	public int getType() {
		return type;
	}

	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		pic = RPCClient.urlDecode(pic);
		url = RPCClient.urlDecode(url);
	}
}
