/*
 * Shows a pageable list of topics for one user, either the signed-in user or the target id passed
 * in the intent. The screen title and empty-list text are chosen by the topic type extra. loadPage
 * sends a MyTopicsParam through RPCClient ten items at a time, using the last loaded topic's cid
 * as the cursor for later pages. onResult passes the matching reply to
 * FavoriteTopicsResultRunnable on the UI thread. Tapping a row logs a track event and then opens a
 * web page, a section reader or an article reader, depending on the topic's ctype.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.PullToRefreshSlideListView;
import com.velbevik.show.widget.SlideListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing OnGoToAuthorPageListener lets this activity open an author's profile screen through
 * openAuthorPage.
 */
public class FavoriteTopicActivity extends BaseActivity implements
    AdapterView.OnItemClickListener, FavoriteTopicAdapter.OnGoToAuthorPageListener, 
    RPCClient.OnRequestListener {
    /** 网页链接帖子 */
    private static final int TYPE_WEB = 100;
    /** 章节阅读帖子 */
    private static final int TYPE_SECTION = 101;
    /** 网页链接帖子 */
    private static final int TYPE_WEB_ALT = 102;
    /** 单条阅读帖子 */
    private static final int TYPE_ARTICLE = 201;
    
    private TextView backButton;
    private TextView emptyText;
    // 收藏/关注/话题
    private int topicType = 0;
	private TextView titleView;
	private RelativeLayout emptyView;
	PullToRefreshSlideListView listView;
	private FavoriteTopicAdapter adapter;
	private RemoteImageCache imageCache;
	private final int pageSize = 10;
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
	/**
	 * Number of the page last requested; only loadPage changes it.
	 */
	int page = 1;
	// 用户id
	private String targetId;
	// 点击时间
	private long lastClickTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_topic_activity);
		if (getIntent() != null) {
			topicType = getIntent().getExtras().getInt("extra_college_topictype");
			// Both extras are read only here. A missing target id stays null, which makes loadPage
			// ask for the signed-in user's topics.
			targetId = getIntent().getExtras().getString("college_targetid");
        }
		
		initViews();
		
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new CloseFavoriteClickListener(this));
		emptyText = (TextView) findViewById(R.id.text_no_topic);
		
		titleView = (TextView) findViewById(R.id.title);
		// Types 1 and 2 each choose a title and empty-list text; any other value keeps the
		// layout's defaults.
		if (topicType == 1) {
			titleView.setText(R.string.interest_topic);
			emptyText.setText(R.string.interest_no_topic);
		} else if (topicType == 2) {
			titleView.setText(R.string.favorite_topic);
			emptyText.setText(R.string.favorite_no_topic);
		}
		
		emptyView =  (RelativeLayout) findViewById(R.id.empty_topic_list);
		listView = (PullToRefreshSlideListView) findViewById(R.id.topic_listview);
		((SlideListView) listView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		((SlideListView) listView.getRefreshableView()).setEmptyView(emptyView);
		((SlideListView) listView.getRefreshableView()).setDivider(null);
		((SlideListView) listView.getRefreshableView()).setDividerHeight(ScaleUtils.scaleAdaptive(10));
		((SlideListView) listView.getRefreshableView()).setSelector(android.R.color.transparent);
		((SlideListView) listView.getRefreshableView()).setSlideMode(SlideListView.SLIDE_MODE);
		// The adapter gets the same topics list object and this activity as its author-page
		// listener.
		adapter = new FavoriteTopicAdapter(this, topics, this);
        imageCache = new RemoteImageCache(this,
	    		5, Common.SERVER_DIR_PATH, 10);
        adapter.setRemoteImageCache(imageCache);
		((SlideListView) listView.getRefreshableView()).setAdapter(adapter);
		((SlideListView) listView.getRefreshableView()).setOnItemClickListener(this);
		
		// 设置刷新监听器
		listView.setOnRefreshListener(new FavoriteRefreshListener(this));
		// 设置已经到尾部的监听器
		listView.setOnLastItemVisibleListener(new FavoriteLoadMoreListener(this));
		
		// 程序初始化的时候，加载第一页
		loadPage(page);
	}
	
	private void loadPage(int pageNum) {
        // With no connection nothing is sent and page keeps its value; a running refresh indicator
        // is stopped so the list is not left spinning.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (null != listView && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        } else {
        	if (pageNum == 1) {
        		listView.setHeaderRefreshing();
        	} else {
            	listView.setFooterRefreshing();
        	}
            // page is updated before the request goes out, so tryLoadMore measures against the
            // page now being loaded.
            page = pageNum;
            MyTopicsParam booksParam = new MyTopicsParam(this);
            booksParam.setPagesize(pageSize);
            // A null target means the signed-in user's own topics. The userid set further down is
            // always the signed-in user, whoever's topics are listed.
            if (targetId == null) {
                booksParam.setTargetid(UserConfig.getInstance().getUserId());
            } else {
            	booksParam.setTargetid(targetId);
            }
            
            if (pageNum != 1 && !topics.isEmpty()) {
            	// Uses the last loaded topic as preid for any page after the first.
            	MyTopicInfo topicInfo = topics.get(topics.size() - 1);
            	if (topicInfo != null) {
            		String topicId = topicInfo.getCid();
            		if (topicId != null && topicId.length() > 0) {
            			booksParam.setPreid(topicId);
            		}
            	}
            }
            booksParam.setUserid(UserConfig.getInstance().getUserId());
            // The topic type from the intent is sent unchanged as the request flag.
            booksParam.setFlag(topicType);
            // 获取话题列表
            RPCClient.getInstance().requestMyTopics(booksParam, this);
        }
    }
	
	/**
	 * On success, a refresh reply restarts from page 1 with the list scrolled to the top, and any
	 * other reply only stops the refresh indicator.
	 */
	void handleResult(boolean success, boolean isRefresh) {
		if (success) {
			if (isRefresh) {
				refresh();
			} else {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}
	}
	
	/**
	 * Asks for the next page only when no load is running and every page so far came back full.
	 * With page 3 and pageSize 10 it needs at least 30 topics: 30 topics requests page 4, while 25
	 * topics means the last page was short and nothing more is requested.
	 */
	final void tryLoadMore() {
		if (listView != null && !listView.isRefreshing()) {
			if (topics.size() >= page * pageSize) {
                loadNextPage();
            }
		}
	}
	
	private void refresh() {
		// Jumps to the first row before reloading, so the new first page is shown from its top.
		if (listView != null) {
			((SlideListView)listView.getRefreshableView()).setSelection(0);
		}
		loadPage(1);
	}
	
	private void loadNextPage() {
		loadPage(page + 1);
	}
	
	final void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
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
	
	@Override
    public void onResult(int resultCode, int funId, int submitID, Object data) {
        // Only replies for function id 319 are handled. They are moved to the UI thread because
        // the runnable works on views and the shared topics list.
        switch (funId) {
        case 319:
            runOnUiThread(new FavoriteTopicsResultRunnable(this, resultCode, data));
            break;
        }
    }
	
	/**
     * 打开网页帖子
     */
    private void openWebPage(String cid) {
        Intent intent = new Intent(this, CollegeWebActivity.class);
        intent.putExtra("college_cid", cid);
        startActivityForResult(intent, 2306);
    }
    /**
     * 打开章节帖子
     */
    private void openArticleSection(String cid, int ctype) {
        Intent intent = new Intent();
        intent.setClass(this, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        startActivityForResult(intent, 2307);
    }

    /**
     * 打开单章节帖子
     */
    private void openArticle(String cid, int ctype) {
        Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        startActivityForResult(intent, 2327);
    }

    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps less than 750 ms after the last accepted tap are dropped. After a tap at 10,000 ms,
		// one at 10,500 is ignored, and one at 10,800 is accepted and becomes the new reference
		// time.
		long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime >= 750) {
        	lastClickTime = currentTime;
        	MyTopicInfo topicInfo = (MyTopicInfo) parent
                    .getItemAtPosition(position);
    		if (topicInfo != null) {
    		    // The track event is logged for every accepted tap on a topic, before ctype
    		    // decides whether any screen opens.
    		    TrackUtils.addTrackLog(this, "school_topic_in", 
                        UserConfig.getInstance().getUserId(), 
                        "user-mine", topicInfo.getCid(), 
                        topicInfo.getTitle(), null);
                switch (topicInfo.getCtype()) {
                // Both web types open the same web screen. A ctype outside the listed constants
                // opens nothing; only the track log is written.
                case TYPE_WEB : 
                case TYPE_WEB_ALT : {
                    openWebPage(topicInfo.getCid());
                    break;
                }
                
                case TYPE_SECTION : {
                    // Section topics and single-article topics open the same activity with
                    // different request codes, and both pass ctype along.
                    openArticleSection(topicInfo.getCid(), topicInfo.getCtype());
                    break;
                }
                
                case TYPE_ARTICLE : {
                    openArticle(topicInfo.getCid(), topicInfo.getCtype());
                    break;
                }
                
                default :
                    break;
                }
    		}
        }
	}

	@Override
	public void openAuthorPage(String userId) {
		Intent intent = new Intent();
		intent.setClass(this, CollegePersonalActivity.class);
		intent.putExtra("college_targetid", userId);
		startActivityForResult(intent, 2308);
	}
}
