/*
 * Response wrapping a comment list; URLDecode walks it in order and skips null entries and a null
 * list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class CommentsRes extends CommonRes {

	private int code;
	private List<CommentInfo> list;

	public int getCode() {
		return code;
	}

	public List<CommentInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				CommentInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
