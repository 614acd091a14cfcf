/*
 * Response wrapping a follow list; URLDecode decodes each non-null entry and skips a null list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class FollowsRes extends CommonRes {

	private int code;
	private List<FollowInfo> list;

	public int getCode() {
		return code;
	}

	public List<FollowInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				FollowInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
