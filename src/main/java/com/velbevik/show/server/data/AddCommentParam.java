/*
 * Request parameters for a comment, with cid, section id, commentid, content and user id added to
 * the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class AddCommentParam extends CommonParam {

	private String cid;
	private int sectionid;
	private String commentid;
	private String content;
	private String userid;

	public AddCommentParam(Context context) {
		super(context);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		// The common fields are encoded first, then the four String fields in place; sectionid, an
		// int, stays as set.
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		commentid = RPCClient.urlEncode(commentid);
		content = RPCClient.urlEncode(content);
		userid = RPCClient.urlEncode(userid);
	}
}
