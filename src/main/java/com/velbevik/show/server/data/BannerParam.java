/*
 * Request parameters that add one integer flag, which selects the banner placement, to the
 * inherited device fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class BannerParam extends CommonParam {
	// 1：表示课程内；2：表示姐诉说；3：表示横幅广告
	private int flag;

	public BannerParam(Context context) {
		super(context);
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

}
