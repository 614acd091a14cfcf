/*
 * Response wrapping a list of message entries. URLDecode calls each non-null entry's URLDecode in
 * list order; a null list leaves nothing to do.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ConcernedMessageRes extends CommonRes {

	private int code;
	private List<ConcernedMessageInfo> list;

	public int getCode() {
		return code;
	}

	public List<ConcernedMessageInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				ConcernedMessageInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
