/*
 * Response holder for adding a comment. It carries an integer result code, the new comment id, an
 * error message and score info, and URLDecode reverses the URL encoding of the two string fields.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AddCommentRes extends CommonRes {

	// 0：成功；1：参数错误；2：该时间段发表的评论过多；3：该地段发表的评论过多
	private int code;
	private String commentid;
	private String errmsg;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getErrMsg() {
		return errmsg;
	}

	public void setErrMsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public MyScoreInfo getMyScoreInfo() {
		return myscore;
	}

	public void setMyScoreInfo(MyScoreInfo myscore) {
		this.myscore = myscore;
	}

	/**
	 * Only commentid and errmsg are decoded. The code is numeric, and myscore is left exactly as
	 * it arrived.
	 */
	public void URLDecode() {
		commentid = RPCClient.urlDecode(commentid);
		errmsg = RPCClient.urlDecode(errmsg);
	}
}
