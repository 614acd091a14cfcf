/*
 * Holds one article entry: ids, title and description, dates, the author, counts, flags and the
 * images to show. URLDecode decodes the five String fields in place and passes the author, when
 * present, to its own URLDecode. The showimg entries are left as they are.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class ArticleInfo {

	private String cid;
	private int ctype;
	private String title;
	private String description;
	private String adddate;
	private String replydate;
	private AuthorInfo author;
	private int comments;
	/**
	 * liked and like2 have setters, so they can change after the entry is read; all other fields
	 * have getters only.
	 */
	private int liked;
	private int like2;
	private int isessence;
	private int ishot;
	private int istop;
	private int canmakeup;
	private List<String> showimg;

	public String getCid() {
		return cid;
	}

	public int getCtype() {
		return ctype;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getAdddate() {
		return adddate;
	}

	public String getReplydate() {
		return replydate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public int getComments() {
		return comments;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getLike2() {
		return like2;
	}

	public void setLike2(int like2) {
		this.like2 = like2;
	}

	public int getIsessence() {
		return isessence;
	}

	public int getIshot() {
		return ishot;
	}

	public int getIstop() {
		return istop;
	}

	public int getCanMakeUp() {
		return canmakeup;
	}

	public List<String> getShowimg() {
		return showimg;
	}

	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		adddate = RPCClient.urlDecode(adddate);
		replydate = RPCClient.urlDecode(replydate);
		// A null author is skipped.
		if (author != null)
			author.URLDecode();
	}
}
