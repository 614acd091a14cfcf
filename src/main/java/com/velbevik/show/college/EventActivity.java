/*
 * Shows the signed-in user's messages in a pull-to-refresh list and loads them from the server ten
 * at a time. loadPage builds a MessagesParam and sends it through RPCClient, with this activity as
 * the listener. onResult passes the matching reply to EventMessagesResultRunnable on the UI
 * thread. The messages list is the same object EventAdapter reads, so whatever goes into it
 * appears after notifyDataSetChanged. handleResult, tryLoadMore and refreshAdapter are not
 * private, so other code in the package can drive reloading and redraws.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.MessagesParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RPCClient.OnRequestListener {
	
	private TextView backButton;
	private TextView titleView;
	private RelativeLayout emptyView;
	PullToRefreshListView listView;
	private EventAdapter adapter;
	private RemoteImageCache imageCache;
	/**
	 * Sent as the page size with every request, and used by tryLoadMore to judge whether the last
	 * page came back full.
	 */
	private final int pageSize = 10;
	/**
	 * EventAdapter reads this same list object, so code that fills it must call refreshAdapter
	 * before the rows change.
	 */
	List<MessageInfo> messages = new ArrayList<MessageInfo>();
	/**
	 * Number of the page last requested; loadPage changes it only when a request is actually sent.
	 */
	int page = 1;
	boolean hasMore = true;
	int messageNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_fragment);
		
		if (getIntent() != null) {
			messageNum = getIntent().getExtras().getInt("extra_college_messagenum");
        }

		initViews();
	}
	
	private void initViews() {
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new CloseEventClickListener(this));
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.my_event);
		emptyView =  (RelativeLayout) findViewById(R.id.empty_event_list);
		
		listView = (PullToRefreshListView) findViewById(R.id.event_listview);
		((ListView) listView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		((ListView) listView.getRefreshableView()).setEmptyView(emptyView);
		((ListView) listView.getRefreshableView()).setDivider(null);
		((ListView) listView.getRefreshableView()).setSelector(android.R.color.transparent);
		// The adapter keeps a reference to this list rather than a copy, so its rows follow the
		// list's contents on each redraw.
		adapter = new EventAdapter(this, messages);
        imageCache = new RemoteImageCache(this,
	    		5, Common.SERVER_DIR_PATH, 10);
        adapter.setRemoteImageCache(imageCache);
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
		((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
		
		// 设置刷新监听器
		listView.setOnRefreshListener(new EventRefreshListener(this));
		// 设置已经到尾部的监听器
		listView.setOnLastItemVisibleListener(new EventLoadMoreListener(this));
		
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
        	// Page 1 spins the header indicator, as a pull-down refresh does; later pages spin the
        	// footer.
        	if (pageNum == 1) {
        		listView.setHeaderRefreshing();
        	} else {
            	listView.setFooterRefreshing();
        	}
            page = pageNum;
            MessagesParam booksParam = new MessagesParam(this);
            booksParam.setPagesize(pageSize);
            booksParam.setUserid(UserConfig.getInstance().getUserId());
            if (pageNum != 1 && !messages.isEmpty()) {
            	// Uses the last loaded message as preid for any page after the first.
            	MessageInfo messageInfo = messages.get(messages.size() - 1);
            	if (messageInfo != null) {
            		String messageId = messageInfo.getMessageid();
            		// If the id is empty or missing, the request goes out without a preid.
            		if (messageId != null && messageId.length() > 0) {
            			booksParam.setPreid(messageId);
            		}
            	}
            }
            // 获取消息列表
            RPCClient.getInstance().requestMessages(booksParam, this);
        }
    }
	
	/**
	 * On success, a refresh reply restarts from page 1 with the list scrolled to the top, and any
	 * other reply only stops the refresh indicator.
	 */
	final void handleResult(boolean success, boolean isRefresh) {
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
	 * With page 2 and pageSize 10 it needs at least 20 messages, so 17 messages means the last
	 * page was short and nothing more is requested.
	 */
	final void tryLoadMore() {
		if (listView != null && !listView.isRefreshing()) {
			if (messages.size() >= page * pageSize) {
                loadNextPage();
            }
		}
	}
	
	private void refresh() {
		// Jumps to the first row before reloading, so the new first page is shown from its top.
		if (listView != null) {
			((ListView)listView.getRefreshableView()).setSelection(0);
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
        // Redraws the rows on return, so a message whose new flag was cleared in onItemClick no
        // longer shows its new icon.
        if (adapter != null) {
        	adapter.notifyDataSetChanged();
        }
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
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MessageInfo info = (MessageInfo) parent
				.getItemAtPosition(position);
		if (info != null) {
			// The new flag is cleared before the detail screen opens; onResume then redraws the
			// list.
			info.setNew(false);
			Intent intent = new Intent();
			intent.setClass(this, CollegeViewCommentActivity.class);
			intent.putExtra("extra_college_messageinfo", info);
			startActivityForResult(intent, 2322);
		}
		
	}

	@Override
	public void onResult(int resultCode, int funId, int submitID, Object data) {
		// Replies with other function ids are ignored. The matching reply is moved to the UI
		// thread because it updates views and the shared list.
		switch (funId) {
		case 323:
			runOnUiThread(new EventMessagesResultRunnable(this, resultCode, data));
			break;
		}
	}

}
