package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: what the app's WeChat entry screen hands
 * WeChat's answers to.
 */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
