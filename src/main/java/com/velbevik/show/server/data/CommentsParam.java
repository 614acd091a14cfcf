/*
 * Request parameters for a paged comment list. On top of the common device fields, they carry a
 * content id, a section selector, a cursor id to start from, a page size and the logged-in user
 * id.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class CommentsParam extends CommonParam {

	private String cid;
	private int sectionid; // 0：表示全部评论；1：表示热点评论（热评）
	private String preid; // 数据从此id开始
	private int pagesize; // 获取多少条数据
	private String userid; // 当前登录用户id

	public CommentsParam(Context context) {
		super(context);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public String getPreid() {
		return preid;
	}

	public void setPreid(String preid) {
		this.preid = preid;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * The common fields are encoded first, then cid, preid and userid. sectionid and pagesize are
	 * ints and need no encoding.
	 */
	public void URLEncode() {
		super.URLEncode();

		// Each field is overwritten in place, so the getters return the encoded form after this
		// call.
		cid = RPCClient.urlEncode(cid);
		preid = RPCClient.urlEncode(preid);
		userid = RPCClient.urlEncode(userid);
	}

}
