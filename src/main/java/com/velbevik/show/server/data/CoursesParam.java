/*
 * Request parameters for a paged course list. On top of the common device fields, they carry a hot
 * flag, a course tag, a cursor id to start from, a page size and the logged-in user id.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class CoursesParam extends CommonParam {

	private int ishot; // 是否获取热门课程内容，1:热门课程0:正常获取课程
	private String tag; // 课程类型。不需要获取全部课程时为空
	private String preid; // 数据将从此id开始
	private int pagesize; // 获取多少条数据
	private String userid; // 当前登录用户id

	public CoursesParam(Context context) {
		super(context);
	}

	public int getIshot() {
		return ishot;
	}

	public void setIshot(int ishot) {
		this.ishot = ishot;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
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
	 * The inherited fields are encoded first, then tag, preid and userid in place. ishot and
	 * pagesize are ints and are left alone.
	 */
	public void URLEncode() {
		super.URLEncode();

		tag = RPCClient.urlEncode(tag);
		preid = RPCClient.urlEncode(preid);
		userid = RPCClient.urlEncode(userid);
	}

}
