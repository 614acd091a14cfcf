/*
 * Holds a code, a user id, a nickname and the isfirst value, and URLDecode decodes the two strings
 * in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AccountSyncRes extends CommonRes {

	private int code;
	private String userid;
	private String nickname;
	private int isfirst;

	public int getCode() {
		return code;
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getIsfirst() {
		return isfirst;
	}

	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
	}
}
