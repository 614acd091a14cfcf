package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's GetMessageFromWX: the app's answer to a content request from WeChat.
 */
public class GetMessageFromWX {

	public static class Resp {
		public String transaction;
		public WXMediaMessage message;

		public boolean checkArgs() {
			return message != null && message.checkArgs();
		}
	}
}
