/*
 * Shows a pull-to-refresh, paged list of one group's articles fetched over RPC, with a header
 * describing the group and a title-bar menu that picks the sort order. requestArticles records the
 * page and sort, builds the request parameters and registers this activity as listener; reply id
 * 327 is then handed to a runnable on the UI thread. Later pages continue from the last loaded
 * article's cid, ten at a time, and a further page is asked for only while every page so far came
 * back full. Picking a sort or returning from a successful write restarts from page 1, while item
 * and title clicks open web or section screens by content type using distinct request codes.
 * initViews must run before any request, because requestArticles uses articleList without a null
 * check.
 */
package com.velbevik.show.college;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.ArticleListParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.CollegePopupMenuView;
import com.velbevik.show.widget.PullToRefreshBase;
import com.velbevik.show.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as both the adapter's item-click listener and the RPC request listener, so clicks and
 * replies both arrive on this object.
 */
public class CollegeArticleListActivity extends BaseActivity implements CollegeArticleListAdapter.OnItemClickListener, RPCClient.OnRequestListener {

	private CollegeArticleListAdapter articleAdapter;
	private RemoteImageCache imageCache;

	/**
	 * requestArticles treats page 1 differently: no preid is sent, and only the header, never the
	 * footer, can show progress for it.
	 */
	private static final int FIRST_PAGE = 1;
	private static final int PAGE_STEP = 2;
	private static final int REQUEST_TIMEOUT_MS = 2000;

	/**
	 * Created only when the layout has a refresh_tip view, so it can stay null.
	 */
	BarAnimation refreshTipAnimation = null;

	View refreshTipView;
	TextView updateTipView;

	/**
	 * Updated by requestArticles as soon as a request goes out, before its reply arrives;
	 * loadMoreIfNeeded compares it with the list size.
	 */
	int currentPage = FIRST_PAGE;
	/**
	 * Set by handleRefreshResult after it reloads page 1; while true, a page-1 request shows the
	 * header spinner.
	 */
	boolean isRefreshing = false;
	int totalCount;

	/**
	 * Given to the adapter at creation; requestArticles reads its last element for the preid, and
	 * showLoadError checks whether it is empty.
	 */
	List<ArticleInfo> articles = new ArrayList<ArticleInfo>();

	// the id of group
	int groupId = 201;
	/**
	 * The sort sent to the server; requestArticles overwrites it with its argument, so after a
	 * menu pick it equals currentSortMode and later refreshes and page loads keep that order.
	 */
	int sortMode = 1;

	CollegePopupMenuView popMenu;

	/**
	 * Content types used by item clicks and by the ctype field: 100 and 102 open the web view, 101
	 * a section and 201 a group section.
	 */
	private static final int CTYPE_WEB = 100;
	private static final int CTYPE_SECTION = 101;
	private static final int CTYPE_WEB_ALT = 102;
	private static final int CTYPE_GROUP = 201;
	private static final int CTYPE_EXTRA = 300;

	/**
	 * These values are added as the popup menu's items, are compared with menu positions and are
	 * sent unchanged as the sort parameter.
	 */
	public static final int SORT_BOUTIQUE = 0;
	public static final int SORT_COMMENT = 1;
	public static final int SORT_ARTICLE = 2;
	int defaultSort = SORT_BOUTIQUE;
	/**
	 * The sort ticked in the popup menu; it starts at SORT_COMMENT to match the title that
	 * initPopMenu sets.
	 */
	int currentSortMode = SORT_COMMENT;

	private RelativeLayout headView;

	private ImageView arrowIcon;

	TextView titleView;

	/**
	 * Read by the title click and by openWebOrSection; openWebOrSection does nothing while cid is
	 * null, and any ctype other than CTYPE_GROUP sends title clicks there instead of to the sort
	 * menu.
	 */
	String cid;
	int ctype;

	private RelativeLayout loadFailedLayout;

	private UserInfo userInfo;

	/**
	 * Shows the refresh tip (message 1) and hides it again (message 2).
	 */
	Handler handler = new com.velbevik.show.college.RefreshHandler(this);

	private CollegeLoadingLayout loadingLayout;

	PullToRefreshListView articleList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is not rebuilt; it returns result code 513 and closes.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			Intent intent = getIntent();
			// Without the extra, the group falls back to 201, the same value as the field's
			// default.
			groupId = intent.getIntExtra("extra_college_gid", CTYPE_GROUP);

			// The views must exist before requestArticles runs, because it calls
			// setHeaderRefreshing or setFooterRefreshing on articleList without a null check.
			setContentView(R.layout.college_article_list);
			initViews();

			// config must be set before showRecordDialog, whose buttons write to it.
			config = Config.getInstance();
			// ask how images should be loaded unless the choice was already saved
			boolean isRecord = config.isRecordLoadSetting();
			if (!isRecord && !Common.isWifiConnected(CollegeArticleListActivity.this)) {
				showRecordDialog();
			}
			// Loaded before the first request so that the user id can go into its parameters.
			getUserInfo();

			requestArticles(currentPage, sortMode);

			// if open college page for add a article
			boolean isAddArticle = getIntent().getBooleanExtra("is_to_college_show_bar", false);
			// Opens the writer with request code 2326; an OK result for that code makes
			// onActivityResult reload the list in article order.
			if (isAddArticle) {
				Intent addIntent = new Intent(CollegeArticleListActivity.this, CollegeWriteArticleActivity.class);
				addIntent.putExtra("extra_college_gid", groupId);
				addIntent.putExtra("extra_college_add_article", true);
				addIntent.putExtra("is_to_college_show_bar", true);
				addIntent.putExtra("write_article_from", intent.getStringExtra("write_article_from"));
				startActivityForResult(addIntent, 2326);
			}
		}
	}

	private void initViews() {
		View backButton = findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.college_name));
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		arrowIcon = (ImageView) findViewById(R.id.option_arrow);
		ImageView addArticleButton = (ImageView) findViewById(R.id.write_article);
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);

		articleList = (PullToRefreshListView) findViewById(R.id.article_list);
		((ListView) articleList.getRefreshableView()).setDivider(null);
		((ListView) articleList.getRefreshableView()).setVerticalScrollBarEnabled(false);

		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.college_article_head_view, null);
		((ListView) articleList.getRefreshableView()).addHeaderView(headView);
		updateGroupHeader();

		imageCache = new RemoteImageCache(this, 5, Common.SERVER_DIR_PATH, 10);
		articleAdapter = new CollegeArticleListAdapter(this, articles);
		((ListView) articleList.getRefreshableView()).setAdapter(articleAdapter);
		if (articleAdapter != null) {
			articleAdapter.setOnItemClickListener(this);
			articleAdapter.setRemoteImageCache(imageCache);
		}

		loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);
		// The loading animation runs until hideLoading is called, either when a reply is handled
		// or when the network is found to be offline.
		startLoading();

		initLoadFailedLayout();

		popMenu = (CollegePopupMenuView) findViewById(R.id.pop_menu);
		initPopMenu();

		refreshTipView = findViewById(R.id.refresh_tip);
		updateTipView = (TextView) findViewById(R.id.update_tip);
		if (refreshTipView != null) {
			refreshTipAnimation = new BarAnimation(refreshTipView, 0, false);
		}

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// The whole title bar toggles the sort menu, whatever the ctype.
		titleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popMenu != null) {
					if (popMenu.isShown()) {
						hideSortMenu();
					} else {
						showSortMenu();
					}
				}
			}
		});

		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a group content type makes the title toggle the sort menu; any other ctype
				// goes to openWebOrSection.
				if (ctype == CTYPE_GROUP) {
					if (popMenu != null) {
						if (popMenu.isShown()) {
							hideSortMenu();
						} else {
							showSortMenu();
						}
					}
				} else {
					openWebOrSection();
				}
			}
		});

		// Uses the same request code 2326 as onCreate, so a successful write also reloads the
		// list.
		addArticleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CollegeArticleListActivity.this, CollegeWriteArticleActivity.class);
				intent.putExtra("extra_college_gid", groupId);
				intent.putExtra("extra_college_add_article", true);
				startActivityForResult(intent, 2326);
			}
		});

		articleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isHeader, boolean reload) {
				requestArticles(FIRST_PAGE, sortMode);
			}
		});
		// The top-level listener takes its place: a pull at the footer loads the next page.
		articleList.setOnRefreshListener(new RefreshListener(this));

		articleList.setOnLastItemVisibleListener(new PullToRefreshListView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadMoreIfNeeded();
			}
		});
		articleList.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
	}

	/**
	 * Maps group ids 201 to 206 to a header icon and title; the resource numbers do not follow the
	 * id order (204 uses set 5 and 206 uses set 4), and any other id leaves the inflated defaults.
	 */
	private void updateGroupHeader() {
		if (headView != null) {
			ImageView groupIcon = (ImageView) headView.findViewById(R.id.group_icon);
			TextView groupTitle = (TextView) headView.findViewById(R.id.group_title);
			TextView ruleShow = (TextView) findViewById(R.id.rule);
			// The rule link is served by WebOrSectionClickListener, which is given this activity.
			ruleShow.setOnClickListener(new WebOrSectionClickListener(this));

			switch (groupId) {
				case 201:
					groupIcon.setImageResource(R.drawable.interest_group_icon2);
					groupTitle.setText(R.string.interest_group2);
					break;
				case 202:
					groupIcon.setImageResource(R.drawable.interest_group_icon1);
					groupTitle.setText(R.string.interest_group1);
					break;
				case 203:
					groupIcon.setImageResource(R.drawable.interest_group_icon3);
					groupTitle.setText(R.string.interest_group3);
					break;
				case 204:
					groupIcon.setImageResource(R.drawable.interest_group_icon5);
					groupTitle.setText(R.string.interest_group5);
					break;
				case 205:
					groupIcon.setImageResource(R.drawable.interest_group_icon6);
					groupTitle.setText(R.string.interest_group6);
					break;
				case 206:
					groupIcon.setImageResource(R.drawable.interest_group_icon4);
					groupTitle.setText(R.string.interest_group4);
					break;
			}
		}
	}

	/**
	 * Opens the screen for the current cid according to ctype: 100 and 102 open the web view
	 * (request 2306), 101 a section (2307) and 201 a group section (2327); other types do nothing.
	 */
	final void openWebOrSection() {
		if (cid != null) {
			switch (ctype) {
				case CTYPE_WEB:
				case CTYPE_WEB_ALT: {
					Intent intent = new Intent(CollegeArticleListActivity.this, CollegeWebActivity.class);
					intent.putExtra("college_cid", cid);
					startActivityForResult(intent, 2306);
				}
					break;
				case CTYPE_SECTION: {
					Intent intent = new Intent(CollegeArticleListActivity.this, CollegeArticleSectionActivity.class);
					intent.putExtra("college_cid", cid);
					intent.putExtra("extra_college_ctype", ctype);
					startActivityForResult(intent, 2307);
				}
					break;
				case CTYPE_GROUP: {
					Intent intent = new Intent(CollegeArticleListActivity.this, CollegeArticleSectionActivity.class);
					intent.putExtra("college_cid", cid);
					intent.putExtra("extra_college_ctype", ctype);
					startActivityForResult(intent, 2327);
				}
					break;
			}
		}
	}

	private void initPopMenu() {
		if (popMenu != null) {
			popMenu.addItem(R.string.sort_boutique, SORT_BOUTIQUE);
			popMenu.addItem(R.string.sort_comment, SORT_COMMENT);
			popMenu.addItem(R.string.sort_article, SORT_ARTICLE);
			// Ticks the starting sort and sets the matching title, so the menu and the title agree
			// before any pick.
			popMenu.setItemChecked(currentSortMode, true);

			titleView.setText(R.string.sort_comment);

			popMenu.setOnItemClickListener(new CollegePopupMenuView.OnItemClickListener() {
				@Override
				public void onItemClick2(int position) {
					// Moves the tick to the picked position, updates the title, restarts from page
					// 1 in the new order and scrolls to the top; a position outside 0 to 2 still
					// gets the article title, while the raw position is sent as the sort.
					popMenu.setItemChecked(currentSortMode, false);
					currentSortMode = position;
					popMenu.setItemChecked(currentSortMode, true);
					switch (currentSortMode) {
						case SORT_BOUTIQUE:
							titleView.setText(R.string.sort_boutique);
							break;
						case SORT_COMMENT:
							titleView.setText(R.string.sort_comment);
							break;
						case SORT_ARTICLE:
						default:
							titleView.setText(R.string.sort_article);
							break;
					}
					requestArticles(FIRST_PAGE, currentSortMode);
					if (articleList != null) {
						((ListView) articleList.getRefreshableView()).setSelection(0);
					}
					hideSortMenu();
				}

				@Override
				public void onDismiss2() {
					hideSortMenu();
				}
			});
		}
	}

	/**
	 * The arrow icon follows the menu: it points up while the menu is shown and down while it is
	 * hidden.
	 */
	final void showSortMenu() {
		if (popMenu != null) {
			arrowIcon.setImageResource(R.drawable.article_detail_arrow_up);
			popMenu.show();
		}
	}

	final void hideSortMenu() {
		if (popMenu != null) {
			arrowIcon.setImageResource(R.drawable.article_detail_arrow_down);
			popMenu.hide();
		}
	}

	/**
	 * With both flags true, page 1 is reloaded and a header refresh is marked; with only
	 * hasNewArticles true, the pull animation just ends; with hasNewArticles false, the next page
	 * is fetched.
	 */
	void handleRefreshResult(boolean hasNewArticles, boolean appended) {
		if (hasNewArticles) {
			if (appended) {
				reloadFirstPage();
				isRefreshing = true;
			} else {
				if (articleList != null) {
					articleList.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}
	}

	/**
	 * Fetches more only when every page so far came back full: with currentPage 2, 20 articles
	 * load page 3, while 17 articles do nothing because the last page was short.
	 */
	final void loadMoreIfNeeded() {
		if (articleList != null && !articleList.isRefreshing()) {
			if (articles.size() >= (currentPage * 10)) {
				loadNextPage();
			}
		}
	}

	/**
	 * Scrolls to the top, then reloads page 1 while keeping the current sort.
	 */
	private void reloadFirstPage() {
		if (articleList != null) {
			((ListView) articleList.getRefreshableView()).setSelection(0);
		}
		requestArticles(FIRST_PAGE, sortMode);
	}

	/**
	 * Asks for currentPage + 1 in the current sort; requestArticles then makes that page the
	 * current one.
	 */
	private void loadNextPage() {
		requestArticles(currentPage + 1, sortMode);
	}

	private void initLoadFailedLayout() {
		loadFailedLayout = (RelativeLayout) findViewById(R.id.loading_failed_layout);
		loadFailedLayout.findViewById(R.id.loading_again).setOnClickListener(new ReloadClickListener(this));
	}

	/**
	 * An empty list gets the full-screen failure layout with its retry button; a list that already
	 * has content keeps showing it and gets only a toast.
	 */
	final void showLoadError() {
		if (articles.isEmpty()) {
			if (loadFailedLayout != null) {
				loadFailedLayout.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(CollegeArticleListActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
		}
	}

	final void hideLoadError() {
		if (loadFailedLayout != null) {
			if (loadFailedLayout.isShown()) {
				loadFailedLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops the loading animation before starting it, so a call made while it runs restarts it.
	 */
	final void startLoading() {
		if (loadingLayout != null) {
			hideLoading();
			loadingLayout.startLoading();
		}
	}

	final void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.stopLoading();
		}
	}

	private void getUserInfo() {
		userInfo = UserConfig.getInstance().getUserInfo();
	}

	final void requestArticles(final int pageNumber, final int sortMode) {
		hideLoadError();
		// When offline, no request is sent and currentPage and sortMode stay as they were; only
		// the spinner and the pull animation are stopped.
		if (!NetworkUtils.isNetworkConnected(CollegeArticleListActivity.this)) {
			hideLoading();
			Toast.makeText(CollegeArticleListActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
			if (articleList != null) {
				if (articleList.isRefreshing()) {
					articleList.onRefreshComplete();
				}
			}
		} else {
			// A page-1 request shows the header spinner only during a reload started by
			// handleRefreshResult; any later page shows the footer spinner.
			if (pageNumber == FIRST_PAGE && isRefreshing) {
				articleList.setHeaderRefreshing();
			} else if (pageNumber != FIRST_PAGE) {
				articleList.setFooterRefreshing();
			}

			// Recorded before sending, so that whatever applies the reply sees the page that was
			// asked for.
			currentPage = pageNumber;
			this.sortMode = sortMode;

			ArticleListParam param = new ArticleListParam(CollegeArticleListActivity.this);

			// later pages continue after the last loaded article
			if (pageNumber != FIRST_PAGE) {
				// The page number itself is never sent; the server gets only this cid, and none at
				// all when the list is empty or the last cid is null or blank.
				if (!articles.isEmpty()) {
					ArticleInfo lastArticle = articles.get(articles.size() - 1);
					if (lastArticle != null) {
						String lastArticleCid = lastArticle.getCid();
						if (lastArticleCid != null && lastArticleCid.length() > 0) {
							param.setPreid(lastArticleCid);
						}
					}
				}
			}

			if (userInfo != null && userInfo.getUserId() != null) {
				param.setUserid(userInfo.getUserId());
			}
			param.setGid(groupId);
			param.setSort(this.sortMode);
			// Ten per page, the same size loadMoreIfNeeded uses to judge whether a page came back
			// full.
			param.setPagesize(10);
			// This activity is passed as the listener, so the reply comes back through onResult.
			RPCClient.getInstance().requestArticleList(param, this);
		}
	}

	@Override
	public void onBackPressed() {
		if (popMenu != null) {
			if (popMenu.isShown()) {
				hideSortMenu();
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a successful write, switches the menu and title to article order, reloads page 1
		// and scrolls to the top.
		if (requestCode == 2326 && resultCode == RESULT_OK) {
			startLoading();
			popMenu.setItemChecked(currentSortMode, false);
			currentSortMode = SORT_ARTICLE;
			popMenu.setItemChecked(currentSortMode, true);
			titleView.setText(R.string.sort_article);
			requestArticles(1, currentSortMode);
			((ListView) articleList.getRefreshableView()).setSelection(0);
		}
	}

	@Override
	public void onResult(int type, int id, int client, Object object) {
		// Only reply id 327 is handled; runOnUiThread moves its handling onto the UI thread, where
		// views can be changed, and type and object are passed through unchanged.
		switch (id) {
			case 327: {
				runOnUiThread(new com.velbevik.show.college.ArticleListLoadRunnable(this, type, object));
			}
				break;
			default:
				break;
		}
	}

	/**
	 * Gives the adapter the current sort and group before notifyDataSetChanged redraws the rows.
	 */
	final void updateAdapterParams() {
		if (articleAdapter != null) {
			articleAdapter.setSort(sortMode);
			articleAdapter.setGid(groupId);
			articleAdapter.notifyDataSetChanged();
		}
	}

	Config config;
	/**
	 * Time of the last accepted item click, used to drop rapid repeats.
	 */
	private long lastClickTime = 0;

	@Override
	public void onItemClick(int position, int ctype) {
		// ignore clicks that follow the previous one within 750 ms
		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
		// A rejected click does not move lastClickTime: with clicks at 0, 500 and 800 ms, the one
		// at 500 is dropped and the one at 800 is accepted, since 800 is at least 750.
		if (currentTimeMillis - lastClickTime >= 750) {
			lastClickTime = currentTimeMillis;
		} else {
			return;
		}
		// Dispatches on the content type given with the click: 100 and 102 open the web view, 101
		// a section and 201 a group section; other types are ignored.
		switch (ctype) {
			case CTYPE_WEB:
				openArticleDetail(position);
				break;
			case CTYPE_SECTION:
				openArticleSection(position);
				break;
			case CTYPE_WEB_ALT:
				openArticleDetail(position);
				break;
			case CTYPE_GROUP:
				openGroupSection(position);
				break;
			default:
				break;
		}

	}

	/**
	 * Ignores out-of-range positions and null entries; otherwise opens the web view for that
	 * article's cid with request 2306.
	 */
	private void openArticleDetail(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {
				ArticleInfo article = articles.get(position);
				if (article != null) {
					Intent intent = new Intent(CollegeArticleListActivity.this, CollegeWebActivity.class);
					intent.putExtra("college_cid", article.getCid());
					startActivityForResult(intent, 2306);
				}
			}
		}
	}

	/**
	 * Passes the article's own ctype along with its cid, with request code 2307.
	 */
	private void openArticleSection(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {
				ArticleInfo article = articles.get(position);
				if (article != null) {
					Intent intent = new Intent(CollegeArticleListActivity.this, CollegeArticleSectionActivity.class);
					intent.putExtra("college_cid", article.getCid());
					intent.putExtra("extra_college_ctype", article.getCtype());
					startActivityForResult(intent, 2307);
				}
			}
		}
	}

	/**
	 * Same as openArticleSection, but with request code 2327.
	 */
	private void openGroupSection(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {

				ArticleInfo article = articles.get(position);
				if (article != null) {
					Intent intent = new Intent(CollegeArticleListActivity.this, CollegeArticleSectionActivity.class);
					intent.putExtra("college_cid", article.getCid());
					intent.putExtra("extra_college_ctype", article.getCtype());
					startActivityForResult(intent, 2327);
				}
			}
		}
	}

	/**
	 * Starts an AppDownloadTask only when the position holds a non-null article; the article
	 * itself is not passed to the task.
	 */
	private void checkArticle(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {
				ArticleInfo article = articles.get(position);
				if (article != null) {
					new AppDownloadTask(CollegeArticleListActivity.this).execute();
				}
			}
		}
	}

	/**
	 * A modal dialog that cannot be cancelled. YES turns image loading on, NO turns it off; both
	 * save whether the choice is remembered and close the dialog.
	 */
	private void showRecordDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(CollegeArticleListActivity.this).create();
		// show() comes before setContentView because an AlertDialog builds its default content
		// when shown, and the custom layout has to replace it afterwards.
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		// 设置窗口的内容页面,load_image_dialog.xml文件中定义view内容
		window.setContentView(R.layout.load_image_dialog);
		final Button btnYES = (Button) window.findViewById(R.id.btn_yes);
		final Button btnNO = (Button) window.findViewById(R.id.btn_no);
		final CheckBox cbIsRemind = (CheckBox) window.findViewById(R.id.cb_is_recoed);
		// YES starts out selected; the two touch listeners get the buttons in swapped order.
		btnYES.setSelected(true);
		btnNO.setOnTouchListener(new FirstTabTouchListener(this, btnYES, btnNO));
		btnYES.setOnTouchListener(new SecondTabTouchListener(this, btnNO, btnYES));

		btnNO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ticked checkbox maps to 1 and then to true; once that is saved,
				// isRecordLoadSetting is true, so later onCreate calls skip this dialog.
				int statusIsRemind = (cbIsRemind.isChecked() == true) ? 1 : 0;
				config.setRecordLoadSetting(statusIsRemind == 1);

				dialog.dismiss();
			}
		});

		btnYES.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int statusIsRemind = (cbIsRemind.isChecked() == true) ? 1 : 0;
				config.setRecordLoadSetting(statusIsRemind == 1);

				dialog.dismiss();
			}
		});

		// The top-level listeners take their place: they also turn image loading on or off.
		btnNO.setOnClickListener(new NoImageLoadListener(this, dialog, cbIsRemind));
		btnYES.setOnClickListener(new ImageLoadListener(this, dialog, cbIsRemind));
	}

	/**
	 * Holds the activity only through a WeakReference, so pending messages do not keep a finished
	 * activity in memory.
	 */
	private static final class RefreshHandler extends Handler {

		WeakReference<CollegeArticleListActivity> activityRef;

		public RefreshHandler(CollegeArticleListActivity activity) {
			this.activityRef = new WeakReference<CollegeArticleListActivity>(activity);
		}
	}

	/**
	 * Applies one article-list reply on the UI thread: stops the loading and pull animations,
	 * clears isRefreshing, then replaces the list on page 1 or appends to it on later pages.
	 */
	private final class ArticleListLoadRunnable implements Runnable {

		final private int type;
		final private Object object;

		ArticleListLoadRunnable(final int type, final Object object) {
			this.type = type;
			this.object = object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			hideLoading();
			if (articleList != null && articleList.isRefreshing()) {
				articleList.onRefreshComplete();
			}
			isRefreshing = false;
			// A reply that is not a List, or one that leaves the list empty, shows the load error;
			// an empty page 1, for example, brings up the full-screen failure layout.
			if (object instanceof List) {
				if (currentPage == FIRST_PAGE) {
					articles.clear();
				}
				articles.addAll((List<ArticleInfo>) object);
				updateAdapterParams();
				if (articles.isEmpty()) {
					showLoadError();
				}
			} else {
				showLoadError();
			}
		}
	}
}
