/*
 * Request parameters carrying only the device fields inherited from CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GroupListParam extends CommonParam {

	public GroupListParam(Context context) {
		super(context);
	}

}
