/*
 * Request with preid, pagesize and userid over the common parameters, the same shape as the
 * message-list request.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class ProbationParam extends CommonParam {

	private String preid;
	private int pagesize;
	private String userid;

	public ProbationParam(Context context) {
		super(context);
	}

	public void setPreid(String preid) {
		this.preid = preid;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		preid = RPCClient.urlEncode(preid);
		userid = RPCClient.urlEncode(userid);
	}
}
