/*
 * Request parameters carrying only the device fields inherited from CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class DynamicAdParam extends CommonParam {

	public DynamicAdParam(Context context) {
		super(context);
	}
}
