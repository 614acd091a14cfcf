/*
 * Response with a code and a list of PMMessages; URLDecode decodes every non-null item and skips a
 * null list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class PMReplyListRes extends CommonRes {

	private int code;
	private List<PMMessages> lists;

	public int getCode() {
		return code;
	}

	public List<PMMessages> getLists() {
		return lists;
	}

	public void URLDecode() {
		if (lists != null)
			for (int i = 0; i < lists.size(); i++) {
				PMMessages info = lists.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
