package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: what the app's WeChat entry screen hands
 * WeChat's answers to.
 */
public interface IWXAPIEventHandler {
	void onResp(SendAuth.Resp resp);
}
