package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, as the app's WeChat entry
 * screen receives it.
 */
public abstract class BaseResp {
	/** 0 when the user went through with it. */
	public int errCode;
}
