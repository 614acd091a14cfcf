/*
 * Response with a code and a url string that URLDecode decodes in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class UploadFileRes extends CommonRes {

	private int code;
	private String url;

	public int getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
	}
}
