/*
 * Response with code, end, a course detail and a list of sections. Its two setters replace the
 * course detail and the section list.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class SectionCourseInfoRes extends CommonRes {

	private int code;
	private int end;
	private CourseDetailInfo courseinfo;
	private List<Section> sections;

	public int getCode() {
		return code;
	}

	public int getEnd() {
		return end;
	}

	public CourseDetailInfo getCourseDetailInfo() {
		return courseinfo;
	}

	public void setCourseDetailInfo(CourseDetailInfo courseinfo) {
		this.courseinfo = courseinfo;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	/**
	 * Decodes the course detail when present and each non-null section; objects put in through the
	 * setters are decoded as well if this runs after them.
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
