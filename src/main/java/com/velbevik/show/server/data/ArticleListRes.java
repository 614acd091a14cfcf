/*
 * Response holding an article list with its total count and a rule object; URLDecode decodes the
 * rule first and then each entry.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ArticleListRes extends CommonRes {

	private int code;
	private int totalnum;
	private ArticleRuleInfo rule;
	private List<ArticleInfo> list;

	public int getCode() {
		return code;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public ArticleRuleInfo getRule() {
		return rule;
	}

	public List<ArticleInfo> getList() {
		return list;
	}

	public void URLDecode() {
		if (rule != null)
			rule.URLDecode();
		// A null list is skipped and null entries are passed over, so an empty or partly null list
		// decodes without error.
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				ArticleInfo info = list.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
