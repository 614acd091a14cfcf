/*
 * Holds one chat message and converts it to and from a single line of text whose fields are joined
 * by '&'. buildChatLog writes three fields, or seven for graphic messages (type 1), and ends the
 * line with a newline. parseChatLog splits chatLog back into fields and decides whether the
 * message came from selfName or from autoPmName. autoPmName must be set before parsing for reply
 * detection to work.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.LogUtils;

public class ChatMsgEntity {

	private static final String TAG = ChatMsgEntity.class.getSimpleName();

	public static final int TYPE_TEXT = 0;

	public static final int TYPE_GRAPHIC = 1;

	public static final int TYPE_FEEDBACK = 2;

	private String name;

	private String date;

	private String text;

	/**
	 * True means the message came from someone other than selfName, and parseChatLog sets it.
	 */
	private boolean msgType = true;

	private boolean replyType = false;

	private String chatLog;

	private String selfName;

	private String autoPmName;

	/**
	 * Stays -1 until set or parsed; the value 1 matches TYPE_GRAPHIC.
	 */
	private int type = -1;

	private String url;

	private String pic;

	private String title;

	public ChatMsgEntity(String selfName) {
		this.selfName = selfName;
	}

	public ChatMsgEntity(String selfName, String chatLog) {
		this.chatLog = chatLog;
		this.selfName = selfName;
	}

	public ChatMsgEntity(String name, String date, String text, boolean msgType) {
		this.name = name;
		this.date = date;
		this.text = text;
		this.msgType = msgType;
	}

	public void setmType(int type) {
		this.type = type;
	}

	public int getmType() {
		return type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public void setReplyType(boolean replyType) {
		this.replyType = replyType;
	}

	public boolean getReplyType() {
		return replyType;
	}

	public String getChatLog() {
		return chatLog;
	}

	/**
	 * Null fields are written as the text "null" through StringBuilder. For example, date "d",
	 * name "bob" and text "hi" give "d&bob&hi\n". An '&' inside any field adds extra parts, which
	 * parseChatLog then rejects or misreads.
	 */
	public void buildChatLog() {
		if (type == 1) {
			chatLog = new StringBuilder(String.valueOf(date)).append("&").append(name).append("&").append(text).append("&")
					.append(type).append("&").append(url).append("&").append(pic).append("&").append(title)
					.append("\n").toString();
		} else {
			chatLog = new StringBuilder(String.valueOf(date)).append("&").append(name).append("&").append(text).append("\n")
					.toString();
		}
	}

	public boolean parseChatLog() {
		boolean result = false;
		String[] logItems = chatLog.split("&");
		// Only 3 or 7 parts are accepted. In a 3-part line the trailing newline sits on the text
		// and is cut off below, so "d&bob&hi\n" gives the text "hi". In a 7-part line the newline
		// ends up on the title.
		if (logItems.length == 7 || logItems.length == 3) {
			date = logItems[0];
			name = logItems[1];
			String content = logItems[2];
			if (logItems.length > 3) {
				text = content.substring(0, content.length());
			} else {
				text = content.substring(0, content.length() - 1);
			}

			// Messages from self are never replies. A message is a reply only when its name equals
			// autoPmName, so replyType stays false while autoPmName is null.
			if (name.equals(selfName)) {
				msgType = false;
				replyType = false;
			} else {
				msgType = true;
				if (name.equals(autoPmName)) {
					replyType = true;
				} else {
					replyType = false;
				}
			}

			if (logItems.length > 3) {
				type = Integer.parseInt(logItems[3]);
				if (type == 1) {
					url = logItems[4];
					pic = logItems[5];
					logItems[6] = logItems[6].substring(0, logItems[6].length());
					title = logItems[6];
				}
			}
			result = true;
		} else {
			LogUtils.info(TAG, "can't parse chat log: " + chatLog);
			result = false;
		}
		return result;
	}

	public void setAutoPmName(String autoPmName) {
		this.autoPmName = autoPmName;
	}

}
