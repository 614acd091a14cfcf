/*
 * Adds no extra fields. Its URLEncode only delegates to CommonParam's encoding of the device
 * fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetMakeupTemplatesParam extends CommonParam {

	public GetMakeupTemplatesParam(Context context) {
		super(context);
	}

	public void URLEncode() {
		super.URLEncode();
	}

}
