/*
 * Parameters for a score call: mid, an int score, a flag and the user id, which is set through
 * setUserId.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class GetMakeUpScoreParam extends CommonParam {

	private String mid;
	private int score;
	private int flag;
	private String userid;

	public GetMakeUpScoreParam(Context context) {
		super(context);
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setUserId(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		// Superclass encoding runs first, then mid and userid are encoded in place, while score
		// and flag pass as ints. Set every field before calling this.
		super.URLEncode();
		mid = RPCClient.urlEncode(mid);
		userid = RPCClient.urlEncode(userid);
	}
}
