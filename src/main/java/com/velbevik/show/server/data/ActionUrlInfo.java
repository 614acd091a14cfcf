package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

/**
 * A picture URL and a link URL with the forfunctions list; URLDecode decodes the two URLs in place
 * and leaves the list entries as they are.
 */
public class ActionUrlInfo {

	private String pictureurl;
	private String url;
	private List<String> forfunctions;

	public String getPictureurl() {
		return pictureurl;
	}

	public String getUrl() {
		return url;
	}

	public List<String> getForfunctions() {
		return forfunctions;
	}

	public void URLDecode() {
		pictureurl = RPCClient.urlDecode(pictureurl);
		url = RPCClient.urlDecode(url);
	}
}
