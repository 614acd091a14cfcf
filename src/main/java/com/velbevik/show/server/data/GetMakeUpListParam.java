/*
 * Inherits every field and URLEncode from CommentsParam, adding nothing of its own.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetMakeUpListParam extends CommentsParam {

	public GetMakeUpListParam(Context context) {
		super(context);
	}

}
