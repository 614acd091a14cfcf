package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: what a share carries.
 */
public class WXMediaMessage {

	/**
	 * The content of a message (image, web page); false from checkArgs means WeChat would refuse it.
	 */
	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	final boolean checkArgs() {
		return mediaObject != null && mediaObject.checkArgs();
	}
}
