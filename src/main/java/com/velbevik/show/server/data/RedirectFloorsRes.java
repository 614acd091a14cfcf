/*
 * Response with code, end and a list of sections; URLDecode decodes each non-null Section in place
 * and leaves the numbers as read.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class RedirectFloorsRes extends CommonRes {

	private int code;
	private int end;
	private List<Section> sections;

	public int getCode() {
		return code;
	}

	public int getEnd() {
		return end;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void URLDecode() {
		if (sections != null)
			for (int i = 0; i < sections.size(); i++) {
				Section info = sections.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
