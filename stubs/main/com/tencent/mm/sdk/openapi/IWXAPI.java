package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's IWXAPI (see WXApiImplV10).
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean openWXApp();

	boolean sendReq(SendMessageToWX.Req req);

	boolean sendReq(SendAuth.Req req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendResp(GetMessageFromWX.Resp resp);
}
