/*
 * Request parameters adding one int action id to the common ones, with no URLEncode override of
 * its own.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class ActionResourceParam extends CommonParam {

	private int actionid;

	public ActionResourceParam(Context context) {
		super(context);
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}
}
