/*
 * Request parameters that add a single integer solved flag to the common device fields inherited
 * from CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class AutoReplyNotifyParam extends CommonParam {

	// 0：未处理；1：已处理
	private int solved;

	public AutoReplyNotifyParam(Context context) {
		super(context);
	}

	public void setSolved(int solved) {
		this.solved = solved;
	}

	public int getSolved() {
		return solved;
	}

}
