/*
 * Response with a status code and a message string; URLDecode rewrites only the message in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AutoReplyNotifyRes extends CommonRes {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void URLDecode() {
		message = RPCClient.urlDecode(message);
	}
}
