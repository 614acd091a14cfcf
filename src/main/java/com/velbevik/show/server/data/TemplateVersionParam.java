/*
 * Request parameters carrying only the shared fields that CommonParam builds from the Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class TemplateVersionParam extends CommonParam {

	public TemplateVersionParam(Context context) {
		super(context);
	}
}
