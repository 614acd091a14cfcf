/*
 * Response with a code, an id, an error message and a score record.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class WriteArticleRes extends CommonRes {

	private int code;
	private String id;
	private String errmsg;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public String getId() {
		return id;
	}

	public String getErrMsg() {
		return errmsg;
	}

	public MyScoreInfo getMyScoreInfo() {
		return myscore;
	}

	/**
	 * Decodes id and errmsg in place; the score record is left as read.
	 */
	public void URLDecode() {
		id = RPCClient.urlDecode(id);
		errmsg = RPCClient.urlDecode(errmsg);
	}
}
