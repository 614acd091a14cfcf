/*
 * Parameters for a follow call, made of a flag, a target id and a user id.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class DoFollowParam extends CommonParam {

	private int flag;
	private String targetid;
	private String userid;

	public DoFollowParam(Context context) {
		super(context);
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		// After the superclass step, both id strings are encoded in place and flag stays an int. A
		// setter used after this call stores an unencoded value.
		super.URLEncode();
		targetid = RPCClient.urlEncode(targetid);
		userid = RPCClient.urlEncode(userid);
	}
}
