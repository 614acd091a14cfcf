/*
 * Shows a paged list of fans for a user, taken from the "college_targetid" extra or, when that is
 * absent, the current user, with pull-to-refresh and loading when the list end comes into view.
 * loadPage sends a request of CRUDE_PAGE_SIZE entries, using the last loaded user id as a cursor
 * for later pages, and records the requested number in page. Replies reach onResult and are handed
 * to a runnable on the UI thread that works on the shared follows list. isSelf, worked out once in
 * onCreate, tells the adapter whether the list belongs to the current user.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.server.data.FollowsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollegeFansActivity extends BaseActivity implements RPCClient.OnRequestListener{
	private TextView back;
	private TextView title;
	PullToRefreshListView followList;
	/**
	 * Backing list of the adapter, shared with the result runnable; its last entry supplies the
	 * cursor for the next page.
	 */
	List<FollowInfo> follows = new ArrayList<FollowInfo>();
	/**
	 * @Fields followAdapter : 关注列表
	 */
	private FollowAdapter followAdapter;
	private RelativeLayout emptyFollowLayout;
	private TextView emptyFollowText;
	private RemoteImageCache imageCache;
	/**
	 * Number of the page most recently requested, set before the reply arrives.
	 */
	int page = 1;

	private boolean isSelf = false;
	private String targetUserId;

	/**
	 * @Fields CRUDE_PAGE_SIZE : 一页包含关注/粉丝的数量
	 */
	private static final int CRUDE_PAGE_SIZE = 10;

	/*
	 * @see com.velbevik.show.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_fans_activity);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// A missing extras bundle or target id means the list
			// shows the current user's own fans.
			if (extras != null) {
				targetUserId = extras.getString("college_targetid");
			}
		}
		// No target, or a target equal to the logged-in user's id, means the viewer's own list.
		if(targetUserId==null){
			isSelf=true;
		}else{
			if(targetUserId.equals(UserConfig.getInstance().getUserId())){
				isSelf=true;
			}
		}
		initViews();
		loadPage(page);
	}

	/*
	 * @see com.velbevik.show.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * @see com.velbevik.show.BaseActivity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/*
	 * @see com.velbevik.show.BaseActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * @see
	 * com.velbevik.show.BaseActivity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 2309:
			// A RESULT_OK from request 2309 reloads the list from page 1.
			if(resultCode==RESULT_OK){
				refresh();
			}
			break;
		}
	}

	/*
	 * @see com.velbevik.show.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// RESULT_OK is set only when the target id was passed and equals the current user; a
		// missing target leaves the result unset.
		if(targetUserId!=null && targetUserId.equals(UserConfig.getInstance().getUserId())){
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	private void initViews() {
		
		back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new FansBackClickListener(this));
		emptyFollowLayout = (RelativeLayout)findViewById(R.id.empty_follow_list);
		emptyFollowText = (TextView)findViewById(R.id.text_no_follow);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.fans));
		emptyFollowText.setText(R.string.no_fans);
		followList = (PullToRefreshListView) findViewById(R.id.college_follow_list);
		((ListView)followList.getRefreshableView()).setVerticalScrollBarEnabled(false);
		((ListView)followList.getRefreshableView()).setEmptyView(emptyFollowLayout);
		((ListView)followList.getRefreshableView()).setDivider(null);
		((ListView)followList.getRefreshableView()).setSelector(android.R.color.transparent);
		((ListView)followList.getRefreshableView()).setDividerHeight(ScaleUtils.scaleAdaptive(10));
		// The empty view is attached before the adapter, so the "no fans" text shows while follows
		// is empty.
		imageCache = new RemoteImageCache(this, 5, Common.SERVER_DIR_PATH, 10);
		followAdapter = new FollowAdapter(this, follows, isSelf);
		followAdapter.setRemoteImageCache(imageCache);
		((ListView)followList.getRefreshableView()).setAdapter(followAdapter);
		followList.setOnRefreshListener(new FansRefreshListener(this));
		followList.setOnLastItemVisibleListener(new FansLastItemListener(this));
	}

	/**
	 * restart with load reloads from page 1, restart alone only ends the pull animation, and any
	 * call without restart fetches the next page.
	 */
	final void onLoadComplete(boolean restart, boolean load) {

		if (restart == true) {
			if (load == true) {
				refresh();
			} else {
				if (followList != null) {
					followList.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}

	}

	final void loadMoreIfNeeded() {
		if (followList != null && !followList.isRefreshing()) {
			// Another page is fetched only when every page so far came back full: at page 2, 20
			// entries load page 3, while 17 mean the last page was short and nothing more is
			// requested.
			if (follows.size() >= page * CRUDE_PAGE_SIZE) {
				loadNextPage();
			}
		}
	}

	/**
	 * Scrolls back to the top before reloading so the first page is in view.
	 */
	private void refresh() {
		if (followList != null) {
			((ListView)followList.getRefreshableView()).setSelection(0);
		}
		loadPage(1);
	}

	private void loadNextPage() {
		loadPage(page + 1);
	}

	private void loadPage(int fetchpage) {
		// Offline, no request is sent and page stays unchanged; an active pull animation is ended
		// so it does not spin forever.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
			if (followList != null && followList.isRefreshing()) {
				followList.onRefreshComplete();
			}
		} else {
			if (fetchpage == 1) {
				followList.setHeaderRefreshing();
			} else {
				followList.setFooterRefreshing();
			}

			// page is updated before the request, so it holds the requested page even if the
			// request later fails.
			page = fetchpage;
			FollowsParam mParam = new FollowsParam(this);
			if (fetchpage != 1 && !follows.isEmpty()) {
				// later pages continue after the last loaded user
				FollowInfo followin = (FollowInfo) follows.get(follows.size()-1);
				if (followin != null) {
					String preid = followin.getUserid();
					if (preid != null && preid.length() > 0) {
						mParam.setPreid(preid);
					}
				}
			}
			
			// Every request carries the target (possibly null), the page size and the current
			// user's id as requester.
			mParam.setFlag(1);
			mParam.setTargetid(targetUserId);
			mParam.setPagesize(CRUDE_PAGE_SIZE);
			mParam.setUserid(UserConfig.getInstance().getUserId());

			RPCClient.getInstance().requestFollowsAlt(mParam, this);
		}
	}

	final void notifyAdapter() {
		if (followAdapter != null) {
			followAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * @see
	 * com.velbevik.show.server.RPCClient.OnRequestListener#onResult(int,
	 * int, int, java.lang.Object)
	 */
	@Override
	public void onResult(final int recode, final int requestCode, final int taskId, final Object response) {
		switch (requestCode) {
		case 304:
			 // Follow-list replies are handed to the UI thread, where the runnable works on
			 // follows and the list view.
			 runOnUiThread(new FollowsResultRunnable(this, recode, response));
			break;
		default:
			break;
		}
	}
}
