/*
 * Request carrying only the common parameters, built from a Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class RemoveCommentParam extends CommonParam {


	public RemoveCommentParam(Context context) {
		super(context);
	}
}
