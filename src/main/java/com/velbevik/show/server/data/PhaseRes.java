/*
 * Response with a code, adddate, an author and a list of PhaseInfo entries.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class PhaseRes extends CommonRes {

	private int code;
	private String adddate;
	private AuthorInfo author;
	private List<PhaseInfo> list;

	public int getCode() {
		return code;
	}

	public String getAdddate() {
		return adddate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public List<PhaseInfo> getList() {
		return list;
	}

	/**
	 * Decodes adddate, then the author if present, then each non-null list entry; a null author or
	 * list is skipped rather than failing.
	 */
	public void URLDecode() {
		adddate = RPCClient.urlDecode(adddate);
		if (author != null)
			author.URLDecode();
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				PhaseInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
