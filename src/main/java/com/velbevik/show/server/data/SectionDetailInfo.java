/*
 * Header details for a section page: ids, the date added, like and comment counts, the author, a
 * first-item value, a view URL and a score. URLDecode decodes the nested author first when it is
 * present, then adddate and viewurl in place. The numeric fields are left as parsed.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

/**
 * 详情页面对象
 */
public class SectionDetailInfo {
	private int sectionid;
	private int floorid;
	private String adddate;
	private int liked;
	private int likes;
	private int comments;
	/**
	 * Stored by reference, so decoding it through URLDecode changes the same AuthorInfo that any
	 * other holder sees.
	 */
	private AuthorInfo author;
	private int isfirst;
	private String viewurl;
	/**
	 * An int, so this score cannot carry the fraction that the float score on PhaseInfo can.
	 */
	private int score;
	
	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getFloorid() {
		return floorid;
	}

	public void setFloorid(int floorid) {
		this.floorid = floorid;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	public int getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(int isfirst) {
		this.isfirst = isfirst;
	}
	
	public String getViewurl() {
		return viewurl;
	}

	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
	public void URLDecode() {
		if(author != null) {
			author.URLDecode();
		}
		adddate = RPCClient.urlDecode(adddate);
		viewurl = RPCClient.urlDecode(viewurl);
	}
}
