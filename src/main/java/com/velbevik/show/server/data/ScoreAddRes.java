/*
 * Response to adding score: a result code, the updated score information and an error message.
 * URLDecode decodes only errmsg in place, and the nested MyScoreInfo is returned as parsed.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ScoreAddRes extends CommonRes {
	private int code;
	private MyScoreInfo myscore;
	private String errmsg;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public MyScoreInfo getMyScoreInfo() {
		return myscore;
	}
	public void setMyScoreInfo(MyScoreInfo myScoreInfo) {
		this.myscore = myScoreInfo;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	@Override
	public void URLDecode() {
		errmsg = RPCClient.urlDecode(errmsg);
	}
}
