/*
 * Response with a course list, a total count and a trybanner list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class CoursesRes extends CommonRes {

	private int code;
	private int totalnum;
	private List<CourseInfo> list;
	private List<TryBanner> trybanner;

	public int getCode() {
		return code;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public List<CourseInfo> getList() {
		return list;
	}

	public List<TryBanner> getTrybanner() {
		return trybanner;
	}

	/**
	 * Only the course list is walked; getTrybanner returns its entries as they were stored, with
	 * no decode step here.
	 */
	public void URLDecode() {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				CourseInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
