/*
 * Shows the logged-in user's own topics in a pull-to-refresh list with an account panel, and sends
 * the user to login when nobody is logged in. onResume and onActivityResult request the account
 * through RPCClient. onResult posts that reply (what 301) as a PersonalAccountTask, which builds
 * the list with setupList on the first good reply and reloads page 1 on later ones. Topic pages
 * (what 319) come back as a PersonalTopicsTask, which fills the shared topics list and adjusts
 * page. The package-private fields are read and written by the Personal* listener and task
 * classes, and the tasks do so on the UI thread.
 */
package com.velbevik.show.college.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeFansActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.college.TopicAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.view.CustomBottomBar;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegePersonalFragment extends Fragment implements
		AdapterView.OnItemClickListener, TopicAdapter.OnGoToAuthorPageListener,
		RPCClient.OnRequestListener {

	/**
	 * Inflated layout; initViews looks up every child view from it, so onCreateView assigns it
	 * before calling initViews.
	 */
	private View rootView;
	private TextView loginButton;
	private RemoteImageCache imageCache;
	private RelativeLayout personLayout;

	/**
	 * Content types compared with MyTopicInfo.getCtype() in onItemClick: the web and link types
	 * open the web page, while the article and group types open the article section with different
	 * request codes.
	 */
	private final static int CTYPE_WEB = 100;
	private final static int CTYPE_ARTICLE = 101; // 文章
	private final static int CTYPE_LINK = 102; // 链接
	private final static int CTYPE_GROUP = 201; // 列表

	/**
	 * Account data handed to the adapter: either the server reply stored by PersonalAccountTask,
	 * or an AccountRes built by getLocalData when the reply is missing or failed.
	 */
	AccountRes accountRes;

	RelativeLayout accountLayoutBg;
	CustomBottomBar accountBar;
	PullToRefreshListView listView;
	TopicAdapter adapter;
	/**
	 * Topics per request; loadMore compares topics.size() with page * pageSize to tell whether the
	 * last page came back full.
	 */
	private final int pageSize = 10;
	/**
	 * Shared with the adapter created in setupList, so PersonalTopicsTask edits it in place and
	 * the adapter redraws from it.
	 */
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
	/**
	 * One-based index of the last requested page; loadTopics stores it before sending, and the
	 * task lowers it after a failed later page.
	 */
	int page = 1;
	/**
	 * Cleared by the first successful account reply, so that path runs setupList only once.
	 */
	boolean firstLoad = true;

	/**
	 * Time in milliseconds of the last click that onItemClick accepted.
	 */
	private long lastClickTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.college_personal_fragment,
				container, false);

		initViews();

		loginButton = (TextView) rootView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new PersonalLoginListener(this));
		
		return rootView;
	}

	@Override
	public void onResume() {

		// Each resume refetches the account when logged in; otherwise login opens and the fragment
		// waits for onActivityResult.
		if (UserConfig.getInstance().isLoggedIn()) {
			personLayout.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.college_home_bg));
			getAccount();
		} else {
			startLogin();
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 2309 and 2324 come from startLogin and PersonalEditListener. After either
		// succeeds, the adapter targets the current user id and the account is fetched again,
		// which leads PersonalAccountTask to build or reload the list.
		if ((requestCode == 2309 || requestCode == 2324)
				&& resultCode == Activity.RESULT_OK) {
			if (adapter != null)
				adapter.setTatgetId(UserConfig.getInstance().getUserId());
			if (listView != null)
				listView.setVisibility(View.VISIBLE);
			if (personLayout != null)
				personLayout.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));

			getAccount();
		}
		
		// 2311 returns from the fans screen opened by onAuthorAction; only the account is
		// refetched.
		if (requestCode == 2311 && resultCode == Activity.RESULT_OK) {
			getAccount();
		}
	}
	
	/**
	 * Returns true only when a showing account panel was closed, so the caller can treat the event
	 * as handled.
	 */
	public boolean closeAccountPanel() {
        if (accountBar != null && accountBar.isShown()) {
            accountBar.hide();
            accountLayoutBg.setVisibility(CustomBottomBar.GONE);

            return true;
        } 

		return false;
	}

	private void initViews() {
		personLayout = (RelativeLayout) rootView
				.findViewById(R.id.person_layout_bg);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.personal_listview);
		((ListView) listView.getRefreshableView()).setSelector(
				android.R.color.transparent);

		((ListView) listView.getRefreshableView())
				.setDividerHeight(ScaleUtils.scaleAdaptive(10));
		((ListView) listView.getRefreshableView()).setDivider(null);
                
        TextView editButton = (TextView) rootView.findViewById(R.id.personal_edit);
        editButton.setOnClickListener(new PersonalEditListener(this));
        
        TextView logoutButton = (TextView) rootView.findViewById(R.id.personal_login_out);
        logoutButton.setOnClickListener(new PersonalLogoutListener(this));
        
        TextView cancelButton = (TextView) rootView.findViewById(R.id.personal_account_cancel);
        cancelButton.setOnClickListener(new PersonalAccountCancelListener(this));
        
        accountLayoutBg = (RelativeLayout) rootView.findViewById(R.id.account_layout_bg);
		accountLayoutBg.setOnClickListener(new PersonalAccountBgListener(this));		
		
        accountBar = (CustomBottomBar) rootView.findViewById(R.id.personnal_account_layout);        
	}
	
	/**
	 * Request code 2309 is matched in onActivityResult. Going through this fragment's
	 * startActivityForResult adds the slide animation.
	 */
	final void startLogin() {
		Intent intent = new Intent(getActivity(), CollegeLoginActivity.class);
		intent.putExtra("register_from", "user-mine");
		startActivityForResult(intent, 2309);
	}

	/**
	 * Each call makes a new adapter and image cache and reattaches the listeners, then loads the
	 * current page, which is 1 on the first call. accountRes must be set first, since the adapter
	 * is built from it.
	 */
	final void setupList() {
		this.personLayout.setBackgroundColor(getActivity().getResources()
				.getColor(R.color.college_home_bg));
		adapter = new TopicAdapter(getActivity(), accountRes, topics, true,
				UserConfig.getInstance().getUserId(), this);

		imageCache = new RemoteImageCache(getActivity(), 5,
				Common.SERVER_DIR_PATH, 10, true);
		adapter.setRemoteImageCache(imageCache);
		((ListView) listView.getRefreshableView())
				.setOnItemClickListener(this);
		((ListView) listView.getRefreshableView())
				.setDividerHeight(ScaleUtils.scaleAdaptive(10));
		((ListView) listView.getRefreshableView()).setAdapter(adapter);

		listView.setOnRefreshListener(new PersonalRefreshListener(this));
		listView.setOnLastItemVisibleListener(new PersonalLastItemListener(this));

		loadTopics(page);
	}

	/**
	 * With no stored UserInfo the result is an empty AccountRes, never null.
	 */
	final void getLocalData() {
		accountRes = new AccountRes();

		UserInfo userInfo = UserConfig.getInstance().getUserInfo();
		if (userInfo != null) {
			accountRes.setBirday_day(userInfo.getBirdayDay());
			accountRes.setBirday_month(userInfo.getBirdayMonth());
			accountRes.setBirday_year(userInfo.getBirdayYear());
			accountRes.setIcon(userInfo.getIcon());
			accountRes.setCity(userInfo.getCity());
			accountRes.setUserid(userInfo.getUserId());
			accountRes.setGender(userInfo.getGender());
			accountRes.setNickname(userInfo.getNickname());
			accountRes.setPhone(userInfo.getPhoneNum());
		}

	}

	/**
	 * Requests the user's own account: target and user are both the logged-in id. The reply
	 * arrives in onResult as what 301. When logged out, nothing is sent.
	 */
	private void getAccount() {

		if (UserConfig.getInstance().isLoggedIn()) {
			AccountParam param = new AccountParam(getActivity());
			param.setTargetid(UserConfig.getInstance().getUserId());
			param.setUserid(UserConfig.getInstance().getUserId());
			RPCClient.getInstance().requestAccount(param, this);
		}
	}

	/**
	 * Offline, it shows a toast, ends a running refresh and returns with page unchanged. Otherwise
	 * page 1 shows the header spinner and later pages the footer spinner, and the reply arrives in
	 * onResult as what 319.
	 */
	void loadTopics(int pageIndex) {

		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.err_network,
					Toast.LENGTH_SHORT).show();
			if (listView != null && listView.isRefreshing())
				listView.onRefreshComplete();

			return;
		}

		if (pageIndex == 1)
			listView.setHeaderRefreshing();
		else
			listView.setFooterRefreshing();

		// Stored before the reply arrives so PersonalTopicsTask knows whether to replace or
		// append.
		page = pageIndex;

		MyTopicsParam param = new MyTopicsParam(getActivity());
		param.setPagesize(pageSize);
		param.setTargetid(UserConfig.getInstance().getUserId());

		if (pageIndex != 1 && !topics.isEmpty()) {
			// Later pages continue after the last loaded topic, when one has loaded.
			MyTopicInfo topic = topics.get(topics.size() - 1);
			if (topic != null) {
				String cid = topic.getCid();
				if (cid != null && cid.length() > 0)
					param.setPreid(topic.getCid());
			}
		}

		param.setUserid(UserConfig.getInstance().getUserId());
		param.setFlag(0);

		RPCClient.getInstance().requestMyTopics(param, this);
	}

	/**
	 * A refresh from the start via swipe scrolls to the top and refetches the account, whose task
	 * reloads page 1 once the list exists. A refresh from the start by other means only ends the
	 * spinner. A refresh not from the start loads the next page.
	 */
	void handleRefresh(boolean fromStart, boolean fromSwipe) {

		if (fromStart) {
			if (fromSwipe)
				reloadAccount();
			else {
				if (this.listView != null)
					this.listView.onRefreshComplete();
			}
		} else {
			loadNextPage();
		}
	}

	/**
	 * Loads more only when no refresh is running and the last page came back full. For example, on
	 * page 1 with 7 topics nothing is requested; with 10 topics page 2 is loaded.
	 */
	final void loadMore() {

		if (listView == null || listView.isRefreshing())
			return;

		if (topics.size() >= page * pageSize)
			loadNextPage();
	}

	private void reloadAccount() {

		if (this.listView != null)
			((ListView) this.listView.getRefreshableView()).setSelection(0);
		getAccount();
	}

	private void loadNextPage() {
		loadTopics(page + 1);
	}

	/**
	 * Runs after each 200 topic reply to show the list and redraw the adapter from the shared
	 * topics.
	 */
	final void refreshTopicList() {
		if (this.listView != null)
			this.listView.setVisibility(View.VISIBLE);
		if (this.personLayout != null)
			this.personLayout.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.college_home_bg));
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(final int status, int what, final int extra,
			final Object result) {
		// A reply that arrives after the fragment lost its activity is dropped. Otherwise the
		// matching task is posted to the UI thread, because it touches views.
		if (getActivity() == null)
			return;

		// 301: account info, 319: own topics
		switch (what) {
		case 301:
			getActivity()
					.runOnUiThread(new PersonalAccountTask(this, status, result));
			break;

		case 319:
			getActivity()
					.runOnUiThread(new PersonalTopicsTask(this, status, result));
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the slide animation to each launch made through this fragment; the open* helpers start
	 * through the activity and skip it.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void goToAuthorPage(String targetId) {

		Intent intent = new Intent(getActivity(), CollegePersonalActivity.class);
		intent.putExtra("college_targetid", targetId);
		startActivityForResult(intent, 2308);
	}

	/**
	 * Opens the account panel; closeAccountPanel and the panel's listeners hide it again.
	 */
	@Override
	public void onAuthorRefresh() {

		if (accountBar != null && accountLayoutBg != null) {
			accountLayoutBg.setVisibility(CustomBottomBar.VISIBLE);
			accountBar.show();
		}

	}

	private void openWebPage(String cid) {

		Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		getActivity().startActivityForResult(intent, 2306);
	}

	private void openArticleSection(String cid, int ctype) {

		Intent intent = new Intent(getActivity(),
				CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		getActivity().startActivityForResult(intent, 2307);
	}

	private void openGroupArticles(String cid, int ctype) {

		Intent intent = new Intent(getActivity(),
				CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		getActivity().startActivityForResult(intent, 2327);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Drops clicks within 750 ms of the last accepted one; for example, a click at 1000 ms
		// followed by one at 1500 ms opens one screen.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime < 750)
			return;

		lastClickTime = currentTime;

		if (position != 0) {
			MyTopicInfo topic = (MyTopicInfo) parent
					.getItemAtPosition(position);
			if (topic == null)
				return;

			// Unknown content types fall to default and open nothing.
			switch (topic.getCtype()) {
			case CTYPE_WEB:
			case CTYPE_LINK:
				openWebPage(topic.getCid());
				break;
			case CTYPE_ARTICLE:
				openArticleSection(topic.getCid(), topic.getCtype());
				break;
			case CTYPE_GROUP:
				openGroupArticles(topic.getCid(), topic.getCtype());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The fans screen returns with request code 2311, which makes onActivityResult refetch the
	 * account.
	 */
	@Override
	public void onAuthorAction(int followed, String targetId) {
		Intent intent = new Intent();
		intent.putExtra("extra_college_followed", followed);
		intent.putExtra("college_targetid", targetId);
		intent.setClass(getActivity(), CollegeFansActivity.class);
		startActivityForResult(intent, 2311);
	}

}
