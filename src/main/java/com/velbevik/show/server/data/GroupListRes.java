/*
 * Response wrapping a group list; URLDecode decodes each non-null entry and skips a null list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GroupListRes extends CommonRes {

	private int code;
	private List<GroupInfo> list;

	public int getCode() {
		return code;
	}

	public List<GroupInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				GroupInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
