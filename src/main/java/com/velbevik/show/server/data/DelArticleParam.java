/*
 * Parameter class that adds no fields; the Context goes straight to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class DelArticleParam extends CommonParam {


	public DelArticleParam(Context context) {
		super(context);
	}
}
