/*
 * Request parameters carrying only the device fields inherited from CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetTemplateTypesParam extends CommonParam {

	public GetTemplateTypesParam(Context context) {
		super(context);
	}

}
