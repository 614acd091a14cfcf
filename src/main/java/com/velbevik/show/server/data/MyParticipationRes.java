/*
 * Response carrying code, end, sectionids, a course detail and a list of sections; URLDecode
 * decodes the nested objects in place.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class MyParticipationRes extends CommonRes {

	private int code;
	private int end;
	private int[] sectionids;
	private CourseDetailInfo courseinfo;
	private List<Section> sections;

	public int getCode() {
		return code;
	}

	public int getEnd() {
		return end;
	}

	public int[] getSectionids() {
		return sectionids;
	}

	public CourseDetailInfo getCourseDetailInfo() {
		return courseinfo;
	}

	public List<Section> getSections() {
		return sections;
	}

	/**
	 * Decodes the course info when present and each non-null section; code, end and the sectionids
	 * array are numbers and stay as read.
	 */
	public void URLDecode() {
		if (courseinfo != null)
			courseinfo.URLDecode();
		if (sections != null)
			for (int i = 0; i < sections.size(); i++) {
				Section info = sections.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
