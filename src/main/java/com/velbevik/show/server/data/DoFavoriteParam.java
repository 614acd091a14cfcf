/*
 * Parameters for a favorite call: a content id, an int flag and a user id.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class DoFavoriteParam extends CommonParam {

	private String cid;
	private int flag;
	private String userid;

	public DoFavoriteParam(Context context) {
		super(context);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		// The superclass step runs first, then cid and userid are encoded in place, so set them
		// before calling this, not after.
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		userid = RPCClient.urlEncode(userid);
	}
}
