/*
 * Request carrying just a userid over the common parameters, which URLEncode encodes in place
 * after the base fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class PointTaskParam extends CommonParam {

	private String userid;

	public PointTaskParam(Context context) {
		super(context);
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		userid = RPCClient.urlEncode(userid);
	}
}
