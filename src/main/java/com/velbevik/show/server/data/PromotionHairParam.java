/*
 * Request parameters that add nothing to CommonParam; URLEncode only delegates to it.
 */
package com.velbevik.show.server.data;

import android.content.Context;

/**
 * 获取优待信息接口参数
 */
public class PromotionHairParam extends CommonParam {

	public PromotionHairParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
