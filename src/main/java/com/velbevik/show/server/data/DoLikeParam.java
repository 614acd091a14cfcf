/*
 * Parameters for a like call that name content by cid and sectionid, with a flag and a user id.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class DoLikeParam extends CommonParam {

	private String cid;
	private int sectionid;
	private int flag;
	private String userid;

	public DoLikeParam(Context context) {
		super(context);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		// Superclass encoding runs first, then cid and userid are encoded in place; sectionid and
		// flag are ints and pass through unchanged.
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		userid = RPCClient.urlEncode(userid);
	}
}
