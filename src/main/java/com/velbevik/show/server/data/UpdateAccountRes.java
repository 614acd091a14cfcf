/*
 * Response with a code, an error message and a score record.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class UpdateAccountRes extends CommonRes {

	private int code;
	private String errmsg;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public String getErrMsg() {
		return errmsg;
	}

	public MyScoreInfo getMyscore() {
		return myscore;
	}

	/**
	 * Only errmsg is decoded; the score record holds ints and needs no decoding.
	 */
	public void URLDecode() {
		errmsg = RPCClient.urlDecode(errmsg);
	}
}
