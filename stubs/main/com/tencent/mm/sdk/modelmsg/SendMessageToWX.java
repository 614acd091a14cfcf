package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX: a share request to a chat or to the timeline.
 */
public class SendMessageToWX {

	/** WeChat's answer to a share: 0 when it went out. */
	public static class Resp extends BaseResp {
		public Resp(int errCode) {
			this.errCode = errCode;
		}
	}

	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene = WXSceneSession;

		public boolean checkArgs() {
			return message != null && message.checkArgs();
		}
	}
}
