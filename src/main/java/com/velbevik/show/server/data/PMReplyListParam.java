/*
 * Request parameters carrying only what CommonParam builds from the Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class PMReplyListParam extends CommonParam {

	public PMReplyListParam(Context context) {
		super(context);
	}

}
