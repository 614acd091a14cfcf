/*
 * Shows the topics tied to a user as a pull-to-refresh list, fetched through RPCClient ten per
 * page, and opens a topic's screen when it is tapped. The user id comes from the
 * "college_targetid" argument, or from the signed-in user when that argument is absent. initViews
 * wires up the list and sends page 1. The refresh and last-item listeners call refreshOrLoad and
 * loadMore, which end in requestTopics, and onResult passes replies to FollowTopicTask on the UI
 * thread. A tap is debounced, logged, then routed by the topic's ctype to a web or article screen,
 * and author links open a personal page.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.college.FollowTopicAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegeFollowTopicFragment extends Fragment implements AdapterView.OnItemClickListener , FollowTopicAdapter.OnGoToAuthorPageListener ,RPCClient.OnRequestListener {

	private View rootView;
	
	PullToRefreshListView refreshListView;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
		
	
	private FollowTopicAdapter adapter;
	
	private String targetId;
	
	/**
	 * Sent as the request's page size. loadMore's fullness check uses a literal 10 instead of this
	 * field, so the two must agree.
	 */
	private final int pageSize = 10;
	
	/**
	 * Backing list for FollowTopicAdapter. Its last element's cid is the cursor for later pages.
	 */
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
	/**
	 * Holds the page last requested, updated before its reply comes back.
	 */
	int page = 1;
	
	/**
	 * Time in milliseconds of the last click that onItemClick accepted. It is used to drop rapid
	 * repeat taps.
	 */
	private long lastClickTime = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.follow_topic_fragment,
				container, false);
		
		Bundle args = getArguments();
		if (args != null) {
			targetId = args.getString("college_targetid");
		}
		
		initViews();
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
	
	/**
	 * Left empty, so results from the screens launched through this fragment are not handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	private void initViews() {

		emptyText = (TextView) rootView.findViewById(R.id.text_no_topic);
		emptyText.setText(R.string.interest_no_topic);
		emptyLayout = (RelativeLayout)rootView.findViewById(R.id.empty_topic_list);
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.topic_listview);
		refreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
		refreshListView.getRefreshableView().setEmptyView(emptyLayout);
		refreshListView.getRefreshableView().setDivider(null);
		refreshListView.getRefreshableView().setDividerHeight(ScaleUtils.scaleAdaptive(10));
		refreshListView.getRefreshableView().setSelector(android.R.color.transparent);

		
		this.adapter = new FollowTopicAdapter(getActivity(), topics, this);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.getRefreshableView().setOnItemClickListener(this);

		
		refreshListView
				.setOnRefreshListener(new FollowTopicRefreshListener(this));
		refreshListView
				.setOnLastItemVisibleListener(new FollowTopicLastItemListener(this));

		
		// The first page is fetched during view setup, so every new view starts a request.
		requestTopics(page);

	}
	
	
	private void requestTopics(int newPageNo) {

		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), R.string.err_network,
					Toast.LENGTH_SHORT).show();
			if (refreshListView != null && refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
		} else {
			if (newPageNo == 1) {
				refreshListView.setHeaderRefreshing();
			}else{
				refreshListView.setFooterRefreshing();
			}
			page = newPageNo;

			MyTopicsParam params = new MyTopicsParam(getActivity());
			params.setPagesize(pageSize);
			// When no target id argument was given, the signed-in user's own id is sent as the
			// target.
			if(targetId == null){
				params.setTargetid(UserConfig.getInstance().getUserId());
			}else{
				params.setTargetid(targetId);
			}
			
			// Page 1 sends no preid, so the server starts from the beginning.
			if (newPageNo != 1 && !topics.isEmpty()) {
				// Later pages use the last topic's cid as the cursor when any topics have loaded.
				// Page 1 sends no preid.
				MyTopicInfo info = topics.get(topics.size() - 1);
				if (info != null) {
					String preId = info.getCid();
					if (preId != null && preId.length() > 0) {
						params.setPreid(preId);
					}
				}
			}
			
			params.setUserid(UserConfig.getInstance().getUserId());
			params.setFlag(1);
			
			RPCClient.getInstance().requestMyTopics(params,
					CollegeFollowTopicFragment.this);

		}

	}
	
	
	
	/**
	 * A pull-down with needReset scrolls to the top and refetches page 1. A pull-down without it
	 * only closes the header. A pull-up loads page + 1.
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
	 * Fetches the next page only when idle and the list holds at least page*10 topics. With page
	 * 3, 30 topics request page 4, while 27 topics mean the last page was short, so nothing is
	 * sent.
	 */
	final void loadMore(){
		if (refreshListView != null && !refreshListView.isRefreshing()
				&& topics.size() >= page * 10) {

			loadNextPage();			}
	}
	
	/**
	 * Scrolls first so the refreshed first page is seen from its top.
	 */
	private void scrollToTopAndReload() {
		
		if (refreshListView != null) {
			refreshListView.getRefreshableView().setSelection(0);
		}
		requestTopics(1);
	}
	
	private void loadNextPage() {
		requestTopics(page + 1);
	}

	final void refreshAdapter() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResult(int requestId, int error, int result, Object data) {

		if(getActivity() == null)
			return;		
		
		// Only error code 319 is acted on, and its request id and data go to FollowTopicTask on
		// the UI thread. Any other code is ignored.
		switch (error) {

		case 319:
		{
			getActivity().runOnUiThread(new FollowTopicTask(this, requestId, data));
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each launch made through this fragment is followed by a slide-in-from-right transition.
	 * Launches made on the activity directly, as in the open* methods below, do not get it.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);		
	}
	
	
	// for OnGoToAuthorPageListener
	@Override
	public void goToAuthorPage(String userId){
		// Goes through the overridden startActivityForResult above, so the author page opens with
		// the slide transition.
		Intent intent = new Intent(getActivity(), CollegePersonalActivity.class);
		intent.putExtra("college_targetid", userId);
		startActivityForResult(intent, 2308);		
	}

	/**
	 * Ctype values that onItemClick recognises. 100 and 102 both open the web screen, 101 and 201
	 * open the article screen under different request codes.
	 */
	private static final int TYPE_WEB = 100;
	private static final int TYPE_ARTICLE = 101;
	private static final int TYPE_WEB_ALT = 102;
	
	private static final int TYPE_SPECIAL = 201;
	
	private void openWebPage(String cid){
		Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);				
		// Launched on the activity, so the result goes to the activity and this fragment's
		// transition override is bypassed.
		getActivity().startActivityForResult(intent, 2306);	
	}
	
	private void openArticle(String cid, int ctype){
		Intent intent = new Intent(getActivity(), CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		getActivity().startActivityForResult(intent, 2307);			
	}
	
	/**
	 * Sends the same extras as openArticle. Only the request code differs, and that is what tells
	 * the two launches apart when results come back.
	 */
	private void openArticleOfType(String cid, int ctype){
		Intent intent = new Intent(getActivity(), CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		getActivity().startActivityForResult(intent, 2327);			
	}
	
	// for onItemClick	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// A tap within 750 ms of the last accepted one is dropped without updating lastClickTime.
		// With a tap accepted at 1000, one at 1500 is ignored and one at 1800 (800 ms later) goes
		// through.
		final long clickTime = Calendar.getInstance().getTimeInMillis();
        final long clickInterval = clickTime - lastClickTime;
        if (clickInterval < 750L) {
            return;
        }
        lastClickTime = clickTime;
 
		
		MyTopicInfo info = (MyTopicInfo) parent.getItemAtPosition(position);
		if(info != null){
			
			
			// The tap is logged before dispatch, so it is tracked even when its ctype matches no
			// case.
			TrackUtils.addTrackLog(getActivity(), "school_topic_in", UserConfig.getInstance().getUserId(), "user-mine", info.getCid(), info.getTitle(), null);
			
			switch (info.getCtype()) {		
			
			case TYPE_WEB:
			case TYPE_WEB_ALT:
			{
				openWebPage(info.getCid());				
			}
				break;
				
			case TYPE_ARTICLE:
			{
				openArticle(info.getCid(), info.getCtype());		
			}			
				break;
				
			case TYPE_SPECIAL:
			{
				openArticleOfType(info.getCid(), info.getCtype());					
			}
				break;
	
			// An unrecognised ctype opens nothing.
			default:
				break;
			}
		}
		
	}
}
