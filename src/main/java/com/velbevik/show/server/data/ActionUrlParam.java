/*
 * Adds no fields to CommonParam, and its URLEncode only delegates to the parent.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class ActionUrlParam extends CommonParam {

	public ActionUrlParam(Context context) {
		super(context);
	}

	public void URLEncode()
	{
		super.URLEncode();
	}
}
