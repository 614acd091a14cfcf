/*
 * Request parameters carrying only the device fields inherited from CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class CheckreplyParam extends CommonParam {

	public CheckreplyParam(Context context) {
		super(context);
	}

}
