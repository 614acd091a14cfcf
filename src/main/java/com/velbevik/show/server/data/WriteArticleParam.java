/*
 * Request with source, title, content, cid and userid strings plus the ints gid, type, score,
 * isfirst and imgs, on top of the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class WriteArticleParam extends CommonParam {

	private String source;
	private int gid;
	private String title;
	private String content;
	private String cid;
	private int type;
	private int score;
	private int isfirst;
	private String userid;
	private int imgs;

	public WriteArticleParam(Context context) {
		super(context);
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setIsfirst(int isfirst) {
		this.isfirst = isfirst;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setImgs(int imgs) {
		this.imgs = imgs;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		source = RPCClient.urlEncode(source);
		title = RPCClient.urlEncode(title);
		content = RPCClient.urlEncode(content);
		cid = RPCClient.urlEncode(cid);
		userid = RPCClient.urlEncode(userid);
	}
}
