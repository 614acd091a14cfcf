/*
 * Topic-list response whose URLDecode decodes each non-null MyTopicInfo in place and does nothing
 * when the list is null.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class MyTopicsRes extends CommonRes {

	private int code;
	private List<MyTopicInfo> list;

	public int getCode() {
		return code;
	}

	public List<MyTopicInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				MyTopicInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
