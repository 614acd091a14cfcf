/*
 * Request parameters naming a user id and a target id, added to the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class AccountParam extends CommonParam {

	private String targetid;
	private String userid;

	public AccountParam(Context context) {
		super(context);
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		// The common fields are encoded first, then both ids are replaced in place with their
		// encoded form.
		super.URLEncode();
		targetid = RPCClient.urlEncode(targetid);
		userid = RPCClient.urlEncode(userid);
	}
}
