/*
 * Shows a paged, pull-to-refresh list of topics for a user, with title and empty text chosen by
 * topicType, and opens the matching screen for a tapped topic or author. loadTopics builds a
 * MyTopicsParam and sends it through RPCClient with this activity as listener. The reply reaches
 * onResult and is handed to TopicListResultTask through runOnUiThread. Paging state is pageIndex
 * together with the topics list, which the adapter renders and loadTopics reads for its cursor.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TopicActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		FollowTopicAdapter.OnGoToAuthorPageListener,RPCClient.OnRequestListener {
	
	/**
	 * Content-type codes from MyTopicInfo.getCtype that onItemClick maps to a screen; a code
	 * outside these four does nothing.
	 */
	private static final int CTYPE_ARTICLE = 100;
	private static final int CTYPE_SECTION = 101;
	private static final int CTYPE_TOPIC = 102;
	private static final int CTYPE_SPECIAL = 201;
	private final int pageSize = 10;
	/**
	 * Time of the last accepted item tap in milliseconds, used to drop taps that come less than
	 * 750 ms apart.
	 */
	private long lastClickTime;
	/**
	 * Values 1 and 2 pick the title and empty text in initViews; the value is also sent to the
	 * server as the request flag.
	 */
	private int topicType = 0; 
	
	
	PullToRefreshListView listView;
	private TextView backButton ;
	private RemoteImageCache imageCache;
	private FollowTopicAdapter adapter;
	private String targetId;
	private TextView emptyTextView;
	private RelativeLayout  emptyLayout;
	private TextView titleView;
	
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
	
	int pageIndex = 1;  // 页码，从1开始

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_fragment);
        Intent intent = getIntent();
        if (intent != null){
        	// Type and target come from the launching intent; when targetId stays null, loadTopics
        	// requests the logged-in user's own topics.
        	topicType = getIntent().getExtras().getInt("extra_college_topictype");
        	targetId = getIntent().getExtras().getString("college_targetid");
        }
        initViews();
    }
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	private void initViews() {
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new TopicCloseClickListener(this));
		emptyTextView = (TextView) findViewById(R.id.text_no_topic);
		titleView = (TextView) findViewById(R.id.title);
		// Any other topicType keeps the layout's default title and empty text.
		if (topicType == 1){
			titleView.setText(R.string.interest_topic);
			emptyTextView.setText(R.string.interest_no_topic);
		}else if (topicType == 2){
			titleView.setText(R.string.favorite_topic);
			emptyTextView.setText(R.string.favorite_no_topic);
		}
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_topic_list);
		
		listView = (PullToRefreshListView) findViewById(R.id.topic_listview);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		// The empty layout shows in place of the list whenever the adapter has no rows.
		listView.getRefreshableView().setEmptyView(emptyLayout);
		listView.getRefreshableView().setDivider(null);
 		listView.getRefreshableView().setSelector(android.R.color.transparent);
 		adapter = new FollowTopicAdapter(this,topics,this);
 		imageCache = new RemoteImageCache(this, 5, Common.SERVER_DIR_PATH, 10);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.setOnRefreshListener(new TopicRefreshListener(this));
		listView.setOnLastItemVisibleListener(new TopicLoadMoreListener(this));
		// The first page is requested as soon as the views exist, so loading starts on creation.
		loadTopics(pageIndex);
		
	} 
	
	private void loadTopics(int pindex) {
		//判断网络
		if (!NetworkUtils.isNetworkConnected(this)) {
			// Offline, no request is sent and pageIndex stays unchanged; any running
			// pull-to-refresh is closed so its spinner does not keep turning.
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
			if (listView != null && listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			return;
		}
		
		if (pindex == 1) {  // 下拉刷新
			listView.setHeaderRefreshing();
		} else { // 加载更多
			listView.setFooterRefreshing();
		}

		// pageIndex advances when a request is sent, not when its reply arrives.
		pageIndex = pindex;

		MyTopicsParam p = new MyTopicsParam(this);  // 请求参数
		p.setPagesize(pageSize);    // 设置分页数量
		if(targetId==null)
		{
			p.setTargetid(UserConfig.getInstance().getUserId());
		}else
		{
			p.setTargetid(targetId);
		}
		if (pindex != 1 && !topics.isEmpty()) {  // 加载更多，参数需要设置preid
			// Paging is keyed on the cid of the last loaded topic, when one has loaded.
			MyTopicInfo topic = topics.get(topics.size() - 1);
			if (topic != null) {
				String id = topic.getCid();
				if (id != null && id.length() > 0) {
					p.setPreid(id);
				}
			}
		}
		// userid is always the logged-in user, while targetid may be another user whose topics are
		// listed.
		p.setUserid(UserConfig.getInstance().getUserId());
		p.setFlag(topicType);  // 根据topicType的值来获取相应的话题列表
		
		RPCClient.getInstance().requestMyTopics(p, this);
	}
	
	// 列表加载结束
	void onLoadFinished(boolean refresh, boolean more) {
		// A refresh with more set reloads page 1 from the top; a refresh without it only closes
		// the header; any non-refresh call asks for the next page, so with pageIndex 2 it loads
		// page 3.
		if (refresh) {  // 下拉刷新
			if (more) {
				refreshTopics();
			} else if (listView != null) {
				listView.onRefreshComplete();
			}
		} else {  // 加载更多
			loadNextPage();
		}
	}
	
	/**
	 * Loads the next page only when every page so far came back full and no refresh is running:
	 * with pageSize 10 and pageIndex 2, 20 topics load page 3, while 15 mean the last page was
	 * short and nothing is requested.
	 */
	final void loadMoreIfNeeded() {
		if (listView != null && !listView.isRefreshing()) {
			if (topics.size() >= pageSize * pageIndex) {
				loadNextPage();
			}
		}
	}

	// 刷新话题列表
	private void refreshTopics() {
		if (listView != null) {
			// Scrolling to the top before reloading page 1 keeps the view aligned with the
			// replaced list.
			listView.getRefreshableView().setSelection(0);
		}
		loadTopics(1);
	}
	
	private void loadNextPage() {
		loadTopics(pageIndex + 1);
	}	
	
	final void refreshAdapter() {
		
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int type, int param1, int param2, Object param) {
		// Only request id 319, the topic list, is handled; the task is posted with runOnUiThread
		// so it runs on the UI thread.
		switch (param1) {
			case 319: // 话题列表请求结果
				runOnUiThread(new TopicListResultTask(this, type, param));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Each opener uses its own request code (2306, 2307, 2327, 2308), so a returning screen can be
	 * told apart.
	 */
	private void openCollegeWeb(String cid) {
		Intent intent = new Intent(this, CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		startActivityForResult(intent, 2306);
	}
	private void openArticleSection(String cid, int ctype) {
		Intent intent = new Intent();
		intent.setClass(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		startActivityForResult(intent, 2307);
	}

	/**
	 * Same extras as openArticleSection, but with request code 2327; onItemClick uses it for
	 * CTYPE_SPECIAL.
	 */
	private void openArticleSectionWithType(String cid, int ctype) {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		startActivityForResult(intent, 2327);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Taps within 750 ms of the last accepted one are dropped: a tap at 1000 ms after one
        // accepted at 500 ms is ignored, and lastClickTime stays at 500.
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - lastClickTime < 750) {
        	return;
        }
		lastClickTime = now;
		
		MyTopicInfo topic = (MyTopicInfo) parent.getItemAtPosition(position);
		if (topic != null) {
			// Articles and topics open in the web screen with only the cid; sections and specials
			// open the section screen, which also receives the ctype.
			switch (topic.getCtype()) {
			case CTYPE_SPECIAL:
				openArticleSectionWithType(topic.getCid(), topic.getCtype());
				break;
			case CTYPE_ARTICLE:
			case CTYPE_TOPIC:
				openCollegeWeb(topic.getCid());
				break;
			case CTYPE_SECTION:
				openArticleSection(topic.getCid(), topic.getCtype());
				break;
			default:
				break;
			}
		}
		
	}
	@Override
	public void goToAuthorPage(String userId) {
		Intent intent = new Intent();
		intent.setClass(this, CollegePersonalActivity.class);
		intent.putExtra("college_targetid", userId);
		startActivityForResult(intent,2308);
	}

}
