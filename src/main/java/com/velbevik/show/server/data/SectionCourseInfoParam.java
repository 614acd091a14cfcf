/*
 * Request with cid, an int preid, direction, flag, pagesize and userid over the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class SectionCourseInfoParam extends CommonParam {

	private String cid;
	private int preid;
	private int direction;
	private int flag;
	private int pagesize;
	private String userid;

	public SectionCourseInfoParam(Context context) {
		super(context);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setPreid(int preid) {
		this.preid = preid;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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
		cid = RPCClient.urlEncode(cid);
		userid = RPCClient.urlEncode(userid);
	}
}
