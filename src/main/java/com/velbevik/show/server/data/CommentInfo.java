/*
 * Comment with an id, text, a date and a nested author; the setters allow one to be built locally.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CommentInfo {

	private String commentid;
	private String content;
	private String adddate;
	private AuthorInfo author;

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	/**
	 * Decodes the three strings in place, then the author only when one is present, so a comment
	 * without an author still decodes.
	 */
	public void URLDecode() {
		commentid = RPCClient.urlDecode(commentid);
		content = RPCClient.urlDecode(content);
		adddate = RPCClient.urlDecode(adddate);
		if (author != null)
			author.URLDecode();
	}
}
