package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.ArticleListRes;

import java.util.List;

/**
 * Applies a loaded article page on the UI thread; any failure rolls the page back and shows the
 * error view.
 */
class ArticleListLoadRunnable implements Runnable {

	private final int actionCode;
	private final Object result;
	final CollegeArticleListActivity activity;
	

	ArticleListLoadRunnable(CollegeArticleListActivity activity, int action, Object object) {
		
		this.activity = activity;
		actionCode = action;
		result = object;
	}

	public void run() {
		boolean failed = true;

		activity.hideLoading();

		if (activity.articleList.isRefreshing()) activity.articleList.onRefreshComplete();

		if (actionCode == 200) {
			ArticleListRes r = (ArticleListRes) result;
			int code = r != null ? r.getCode() : -1;
			if (code == 1) {
				failed = false;
				
				List<ArticleInfo> list = r.getList();
				int total = r.getTotalnum();
				int lastTotal = activity.totalCount;
				// The rule is dereferenced without a check, so a successful response must carry
				// one.
				activity.cid = r.getRule().getCid();
				activity.ctype = r.getRule().getCtype();
				
				if (list != null && !list.isEmpty()) {

					// Page 1 replaces the list and records the total as the baseline for the
					// new-item count.
					if (activity.currentPage == 1) {
						activity.articles.clear();
						activity.totalCount = total;
					}

					activity.articles.addAll(list);
					activity.updateAdapterParams();


					if (activity.isRefreshing && activity.updateTipView != null) {
						// New items since the last count, clamped at zero; a total of 57 against
						// 50 shows 7.
						int delta = total - lastTotal;
						if (delta <= 0) delta = 0;
						activity.isRefreshing = false;

						if (delta > 0) {
							activity.updateTipView.setText(String.format
							(activity.getResources().getString(R.string.refresh_tip), delta));
							activity.handler.removeMessages(1);
							activity.handler.sendEmptyMessage(1);
						}
					}
				}
			}
		}

		// Cleared on every reply, so the next first-page request does not show the header spinner
		// again.
		activity.isRefreshing = false;
		// An empty first page shows the failure layout, the same as an error.
		if (failed || activity.articles.isEmpty()) {
			// Undoes the page advance so the next load retries the same page; page 1 is never
			// lowered.
			if (activity.currentPage != 1) activity.currentPage -= 1;
			activity.showLoadError();
		}
	}
}
