/*
 * Request holding a cid and an int sectionid over the common parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class PhaseParam extends CommonParam {

	private String cid;
	private int sectionid;

	public PhaseParam(Context context) {
		super(context);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
	}
}
