/*
 * Request parameters identical to UpdateDeviceTokenParam, built from a Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

/**
 * 获取优待信息接口参数
 */
public class PromotionParam extends UpdateDeviceTokenParam {

	public PromotionParam(Context context) {
		super(context);
	}
}
