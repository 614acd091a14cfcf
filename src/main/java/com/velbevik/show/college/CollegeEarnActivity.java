/*
 * Shows the list of point-earning tasks and runs the action tied to each one. onCreate requests
 * the task list through RPCClient and registers with the Weixin API; onResult receives the replies
 * and hands them to runnables on the UI thread, one for the task list and one for score-add
 * results. A tap on a row switches on the task's type: it either finishes with a result code for
 * the caller, opens another screen, shows the share view or a Weixin popup, or follows the app's
 * Weibo account. addScoreForTask stores pendingTaskId before each score request so the result can
 * be matched to its task.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.PointTaskInfo;
import com.velbevik.show.server.data.PointTaskParam;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegeShareView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚积分界面 启动方式: startActivityForResult
 * 
 */
public class CollegeEarnActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RPCClient.OnRequestListener {

	/**
	 * These values are matched against PointTaskInfo.getTasktype() in onItemClick; there is no 3,
	 * so such a task falls to default and does nothing.
	 */
	private static final int TASK_TYPE_REFRESH = 0;
	private static final int TASK_TYPE_EDIT_INFO = 1;
	private static final int TASK_TYPE_SIGN_IN = 2;
	private static final int TASK_TYPE_CHANNEL_FIRST = 4;
	private static final int TASK_TYPE_CHANNEL_SECOND = 5;
	private static final int TASK_TYPE_SHARE = 6;
	private static final int TASK_TYPE_WEIXIN = 7;
	private static final int TASK_TYPE_SINA = 8;
	/**
	 * Dialog id passed to showDialog while the Weibo follow request is running.
	 */
	private static final int DIALOG_FOLLOW_WEIBO = -101; // dialogId

	TextView titleText;

	ListView taskListView;

	RelativeLayout progressLayout;

	CollegeEarnAdapter adapter;

	List<PointTaskInfo> taskList = new ArrayList<PointTaskInfo>();

	boolean isLoading = false;

	private CollegeShareView shareView;
	private ShareDataManager shareDataManager;
	private Share share;
	/**
	 * Task id of the score request most recently sent; a second request before the first reply
	 * overwrites it.
	 */
	int pendingTaskId;

	PopupWindow weixinPopup;

	private ShareOauthListener oauthListener;
	IWXAPI wxApi;

	private void initViews() {
		setupBackButton();

		progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
		// The spinner is shown only while no tasks have been loaded yet.
		if (taskList == null || taskList.isEmpty()) {
			progressLayout.setVisibility(View.VISIBLE);
		}

		taskListView = (ListView) findViewById(R.id.lv_score_task);
		taskListView.setOnItemClickListener(this);

		shareView = (CollegeShareView) findViewById(R.id.share_view);
		shareView.showSaveMode();
		shareView.setListener(new CollegeEarnPageUpdateListener(this));
	}

	private void setupBackButton() {
		findViewById(R.id.btn_back).setOnClickListener(
				new CollegeEarnBackClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.college_earn_activity);

		oauthListener = new CollegeEarnShareListener(this);

		initViews();

		getPointTasks();

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
	}

	final void getPointTasks() {
		View layout_network_error = findViewById(R.id.layout_network_error);
		// The request still goes out while offline if the layout has no error view.
		if (!NetworkUtils.isNetworkConnected(this) && layout_network_error != null) {
			layout_network_error.setVisibility(View.VISIBLE);
		} else {
			PointTaskParam param = new PointTaskParam(this);
			param.setUserid(UserConfig.getInstance().getUserInfo().getUserId());
			RPCClient.getInstance().requestPointTasks(param, this);
		}
	}

	boolean refreshOnResume;

	@Override
	public void onResume() {
		super.onResume();
		if (shareView != null) {
			shareView.checkWeixinShareResult();
		}
		// The flag causes only one score request for task 1003 and is cleared right after, so
		// later resumes do not repeat it.
		if (refreshOnResume) {
			addScoreForTask(1003);
			refreshOnResume = false;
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

	int counter = 0;
	Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		// Back first closes an open share view and only leaves the screen when it is already
		// hidden.
		if (shareView != null && shareView.isShown()) {
			shareView.hide();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareView != null) {
			// Results are forwarded so the share view can complete its own started flows.
			shareView.handleActivityResult(requestCode, resultCode, data);
		}
	}

	// Lets the listener classes of this package trigger the private score request
	static void requestScoreAdd(CollegeEarnActivity activity, int taskId) {
		activity.addScoreForTask(taskId);
	}

	/**
	 * Offline it only shows a toast; with no user id it returns silently without a request or
	 * message.
	 */
	void addScoreForTask(int taskId) {
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (UserConfig.getInstance().getUserId() == null
					|| UserConfig.getInstance().getUserId().length() == 0) {
				return;
			}
			pendingTaskId = taskId;
			ScoreAddParam param = new ScoreAddParam(this);
			param.setUserid(UserConfig.getInstance().getUserId());
			param.setTaskid(taskId + "");
			RPCClient.getInstance().requestScoreAdd(param, this);
		}
	}

	private void showWeixinPopup() {
		// The popup is built once and reused; later calls only show it again, keeping the
		// listeners attached the first time.
		if (weixinPopup == null) {
			View popup = View.inflate(this, R.layout.about_weixin, null);
			weixinPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			weixinPopup.setOutsideTouchable(true);
			weixinPopup.setAnimationStyle(android.R.style.Animation_Toast);
			weixinPopup.setTouchInterceptor(new CollegeEarnDismissTouchListener(
					this));
			weixinPopup.showAtLocation(this.getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			popup.findViewById(R.id.close).setOnClickListener(
					new CollegeEarnDismissClickListener(this));

			popup.findViewById(R.id.about_weixin_bottom).setOnClickListener(
					new CollegeEarnCopyWeixinClickListener(this));
		} else {
			weixinPopup.showAtLocation(this.getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		}
	}

	private void shareToSina() {
		if (share == null) {
			share = Share.getInstance(getApplicationContext());
		}

		if (shareDataManager == null) {
			shareDataManager = new ShareDataManager(this);
		}

		// Without a Sina login it starts the OAuth login (or shows the network error dialog when
		// offline); once logged in it follows using the stored token.
		if (!share.isLoggedIn("sina")) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				CommonUtils.showNetworkErrorDialog(this, 12);
			} else {
				share.login(this, "sina", oauthListener);
			}
		} else {
			followWeibo(shareDataManager.loadData("sina").getString("token"));
		}

	}

	protected void followWeibo(String token) {
		// The dialog is shown before the request starts; closing it is left to
		// CollegeEarnWeiboListener.
		showDialog(DIALOG_FOLLOW_WEIBO);
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("access_token", token);
		parameters.add("uid", "YOUR_WEIBO_UID");
		parameters.add("screen_name", getString(R.string.app_name));
		AsyncWeiboRunner.request("https://api.weibo.com/2/friendships/create.json",
				parameters, "POST", new CollegeEarnWeiboListener(this));
	}

	@Override
	public void onResult(int chainId, int arg1, int arg2, Object res) {
		// arg1 identifies the request type; runOnUiThread runs the runnable at once on the main
		// thread, or posts it there otherwise, so view updates happen on the UI thread.
		switch (arg1) {
		case 342:
			runOnUiThread(new ScoreAddResultRunnable(this, chainId, res));
			break;
		case 343:
			runOnUiThread(new CollegeEarnDataRunnable(this, chainId, res));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and size+1 are rows outside taskList and are ignored, so list row n maps to
		// task n-1; for three tasks, rows 1 to 3 map to indices 0 to 2.
		if (position == 0 || position == taskList.size() + 1) {
			return;
		}

		PointTaskInfo task = taskList.get(position - 1);
		MobclickAgent.onEvent(this, "school_my_earn", task.getTaskid());
		switch (task.getTasktype()) {
		case TASK_TYPE_REFRESH:
			Intent _intent = new Intent();
			_intent.putExtra("extra_college_refresh", true);
			// 返回上一个界面
			setResult(519, _intent);
			finish();
			break;

		case TASK_TYPE_EDIT_INFO:
			Intent instent = new Intent();
			instent.setClass(this, CollegeEditActivity.class);
			// Request code 2324 is how onActivityResult can recognize the edit screen's reply.
			startActivityForResult(instent, 2324);
			break;

		case TASK_TYPE_SIGN_IN:
			Intent intent = new Intent();
			intent.setClass(this, CollegeSignInActivity.class);
			startActivity(intent);
			break;

		case TASK_TYPE_CHANNEL_FIRST:
			TrackUtils.addTrackLog(this, "school_channel_in",
					UserConfig.getInstance().getUserId(), "addscore", null,
					null, null);
			// Channel tasks only log a track event and finish with a result code, leaving
			// navigation to the caller.
			setResult(528);
			finish();
			break;

		case TASK_TYPE_CHANNEL_SECOND:
			TrackUtils.addTrackLog(this, "school_channel_in",
					UserConfig.getInstance().getUserId(), "addscore", null,
					null, null);
			setResult(531);
			finish();
			break;

		case TASK_TYPE_SHARE:
			if (shareView != null) {
				shareView.show2();
			}
			break;

		case TASK_TYPE_WEIXIN:
			showWeixinPopup();
			break;

		case TASK_TYPE_SINA:
			shareToSina();
			break;

		default:
			break;
		}
	}

}
