/*
 * Request for a topic list with flag, targetid, preid, pagesize and userid over the common
 * parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class MyTopicsParam extends CommonParam {

	private int flag;
	private String targetid;
	private String preid;
	private int pagesize;
	private String userid;

	public MyTopicsParam(Context context) {
		super(context);
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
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
		targetid = RPCClient.urlEncode(targetid);
		preid = RPCClient.urlEncode(preid);
		userid = RPCClient.urlEncode(userid);
	}
}
