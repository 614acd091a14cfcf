/*
 * Message-list response whose URLDecode walks the list and decodes each MessageInfo in place,
 * skipping a null list and null entries.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class MessagesRes extends CommonRes {

	private int code;
	private List<MessageInfo> list;

	public int getCode() {
		return code;
	}

	public List<MessageInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				MessageInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
