package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's SendAuth: a sign-in request, and WeChat's answer to it as its
 * entry screen receives it in the intent's extras.
 */
public class SendAuth {

	public static class Req {
		public String scope;
		public String state;

		public boolean checkArgs() {
			return scope != null && scope.length() > 0;
		}
	}

	public static class Resp extends BaseResp {
		/** What the app trades for the account's token. */
		public String code;

		public Resp(Bundle extras) {
			errCode = extras.getInt("_wxapi_baseresp_errcode", -1);
			code = extras.getString("_wxapi_sendauth_resp_token");
		}
	}
}
