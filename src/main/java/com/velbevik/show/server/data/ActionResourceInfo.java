/*
 * One action id with its message text, which URLDecode replaces in place with its decoded form.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ActionResourceInfo {

	private int actionid;
	private String msg;

	public int getActionid() {
		return actionid;
	}

	public String getMsg() {
		return msg;
	}

	public void URLDecode() {
		msg = RPCClient.urlDecode(msg);
	}
}
