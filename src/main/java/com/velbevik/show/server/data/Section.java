/*
 * Groups one section's content: a type number, its phases, a page of comments with a flag for
 * whether more exist, the detail header and recommended courses. URLDecode walks the parts in a
 * fixed order (detail, phases, comments, courses). It decodes each non-null element in place and
 * skips null lists and null entries.
 */
package com.velbevik.show.server.data;

import java.util.List;

/**
 * 阶段
 */
public class Section {

	private int type;
	private boolean isNoMoreComment;
	private List<PhaseInfo> list;
	private List<CommentInfo> commentlist;
	private SectionDetailInfo sectioninfo;
	private List<CourseInfo> link;     // 推荐课程
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SectionDetailInfo getDetailSectionInfo() {
		return sectioninfo;
	}
	
	public void setDetailSectionInfo(SectionDetailInfo pmsectioninfo) {
		this.sectioninfo = pmsectioninfo;
	}
	
	public List<PhaseInfo> getList() {
		return list;
	}

	public void setList(List<PhaseInfo> list) {
		this.list = list;
	}

	public List<CommentInfo> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<CommentInfo> commentlist) {
		this.commentlist = commentlist;
	}
	
	public List<CourseInfo> getLink() {
		return link;
	}
	
	public void setLink(List<CourseInfo> link) {
		this.link = link;
	}
	
	public boolean isNoMoreComment() {
		return isNoMoreComment;
	}

	public void setNoMoreComment(boolean isNoMoreComment) {
		this.isNoMoreComment = isNoMoreComment;
	}

	public void URLDecode() {
		if(sectioninfo != null) {
			sectioninfo.URLDecode();
		}
		
		if(list != null) {
			for (int i = 0; i < list.size(); i ++) {
				PhaseInfo info = list.get(i);
				if(info != null) {
					info.URLDecode();
				}
			}
		}
		
		if(commentlist != null) {
			for (int i = 0; i < commentlist.size(); i ++) {
				CommentInfo info = commentlist.get(i);
				if(info != null) {
					info.URLDecode();
				}
			}
		}
		
		// A null or empty course list returns early. Because this is the last step, the early
		// return currently skips nothing else, but any step added after it would be skipped in
		// those cases.
		if(link == null || link.size() == 0) {
			return;
		}
		
		for (int i = 0; i < link.size(); i ++) {
			CourseInfo info = link.get(i);
			if(info != null) {
				info.URLDecode();
			}
		}
	}
}
