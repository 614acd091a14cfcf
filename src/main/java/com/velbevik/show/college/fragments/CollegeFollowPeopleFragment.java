/*
 * Shows a pull-to-refresh list of follow entries for the user id passed in the "college_targetid"
 * argument, fetched ten entries per request through RPCClient. onCreateView builds the list and
 * requests page 1 at once. The refresh and last-item listeners receive this fragment and call back
 * into refreshOrLoad and loadMore, which both end in requestFollows. Replies come back on onResult
 * and are handed to FollowPeopleTask on the UI thread. The follows list is shared with
 * FollowAdapter as its backing data, and it also supplies the cursor for later pages.
 */
package com.velbevik.show.college.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.FollowAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.server.data.FollowsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollegeFollowPeopleFragment extends Fragment implements
		RPCClient.OnRequestListener
		{
	private View rootView;
	
	/**
	 * Read once from the arguments and sent unchanged as the request's target id; it stays null
	 * when no arguments were supplied.
	 */
	private String targetId;	
	private RemoteImageCache imageCache;			
	private FollowAdapter adapter;
	
	PullToRefreshListView refreshListView;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
		
	/**
	 * Entries added here appear in the list once refreshAdapter notifies the adapter. The last
	 * element's user id is the cursor for the next page.
	 */
	List<FollowInfo> follows = new ArrayList<FollowInfo>();
	/**
	 * Holds the number of the page last requested. It is set before the reply arrives, so it is
	 * not the last page received.
	 */
	int page = 1;
	
	private boolean adapterFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.college_follow_fragment,
				container, false);
		
		Bundle args = getArguments();
		if (args != null) {
			targetId = args.getString("college_targetid");
		}
		
		initViews();
		// Every newly built view starts a fetch of the first page.
		requestFollows(page);		
		return rootView;
	}

	@Override
	public void onResume() {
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

	private void initViews() {

		emptyLayout = (RelativeLayout)rootView.findViewById(R.id.empty_follow_list);
		emptyText = (TextView) rootView.findViewById(R.id.text_no_follow);
		emptyText.setText(R.string.no_fans);

		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.college_follow_list);
		refreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		// The empty layout takes the list's place whenever the adapter has no rows.
		refreshListView.getRefreshableView().setEmptyView(emptyLayout);
		refreshListView.getRefreshableView().setDivider(null);	
		refreshListView.getRefreshableView().setSelector(android.R.color.transparent);
		refreshListView.getRefreshableView().setDividerHeight(ScaleUtils.scaleAdaptive(10));

		this.imageCache = new RemoteImageCache(getActivity(),
				5,
				Common.SERVER_DIR_PATH, 10);
		
		this.adapter = new FollowAdapter(getActivity(), follows, adapterFlag);
		adapter.setRemoteImageCache(imageCache);
		refreshListView.getRefreshableView().setAdapter(adapter);

		refreshListView
		.setOnRefreshListener(new FollowPeopleRefreshListener(this));
		refreshListView
		.setOnLastItemVisibleListener(new FollowPeopleLastItemListener(this));
		
	}


	/**
	 * A pull-down with needReset jumps to the top and refetches page 1. A pull-down without it
	 * only closes the header indicator. A pull-up fetches the next page.
	 */
	final void refreshOrLoad(boolean isPullDown, boolean needReset) {
		if (isPullDown) {
			if (needReset) {			
				scrollToTopAndReload();				
			} else if (refreshListView != null) {
				refreshListView.onRefreshComplete();
			}
		} else {
			loadNextPage();
		}
	}
	
	/**
	 * Asks for more only when no refresh is running and every page so far came back full. With
	 * page 2 and 20 entries, 20 >= 2*10 requests page 3. With 15 entries the last page was short,
	 * so nothing is sent.
	 */
	final void loadMore(){
		if (refreshListView != null && !refreshListView.isRefreshing()
				&& follows.size() >= page * 10) {

			loadNextPage();			}
	}
	
	private void scrollToTopAndReload() {
		
		if (refreshListView != null) {
			refreshListView.getRefreshableView().setSelection(0);
		}
		requestFollows(1);
	}
	
	private void loadNextPage() {
		requestFollows(page + 1);
	}


	private void requestFollows(int newPageNo) {

		// When offline, no request is sent and page is left unchanged. Any running indicator is
		// closed so it does not keep spinning.
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.err_network,
					Toast.LENGTH_SHORT).show();
			if (refreshListView != null && refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
		} else {
			// Page 1 shows the header indicator and any later page shows the footer one.
			if (newPageNo == 1) {
				refreshListView.setHeaderRefreshing();
			}else{
				refreshListView.setFooterRefreshing();				
			}
			
			// Page is updated before the request is sent, which is why loadMore compares against
			// the requested page.
			page = newPageNo;

			FollowsParam params = new FollowsParam(getActivity());			
			if (newPageNo != 1 && !follows.isEmpty()) {
				// Requesting any page after the first reads the last loaded entry, when one
				// exists. Its user id becomes the cursor the server pages from.
				FollowInfo info = follows.get(follows.size() - 1);
				if (info != null) {
					String preId = info.getUserid();
					if (preId != null && preId.length() > 0) {
						params.setPreid(preId);
					}
				}
			} 
			
			params.setFlag(0);			
			params.setTargetid(targetId);;
			
			// This page size must match the literal 10 in loadMore's fullness check.
			params.setPagesize(10);
			params.setUserid(UserConfig.getInstance().getUserId());

			// The reply is delivered to onResult on this fragment.
			RPCClient.getInstance().requestFollowsAlt(params,
					CollegeFollowPeopleFragment.this);

		}

	}	
	
	

	final void refreshAdapter() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int requestId, int error, int result, Object data) {

		// Replies that arrive after the fragment has left its activity are dropped.
		if(getActivity() == null)
			return;
		
		switch (error) {

		// Only error code 304 is acted on; the request id and data are passed to FollowPeopleTask
		// on the UI thread. Every other code is ignored.
		case 304:
		{
			getActivity().runOnUiThread(new FollowPeopleTask(this, requestId, data));
		}
			break;

		default:
			break;
		}
	}
	

}
