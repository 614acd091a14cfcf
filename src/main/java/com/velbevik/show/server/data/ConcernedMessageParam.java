/*
 * Request parameters carrying only the device fields inherited from CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class ConcernedMessageParam extends CommonParam {

	public ConcernedMessageParam(Context context) {
		super(context);
	}

}
