/*
 * Sign-in screen for the current user. It shows total points, plus either the streak and
 * tomorrow's points once signed in, or today's points before signing in. onCreate reads the
 * signed-in flag from the intent and the user from UserConfig, builds the views, then asks the
 * server through RPCClient about signing in; addScore sends a score request for a task. Replies
 * arrive in onResult and are run on the UI thread by updater objects that get this activity. A
 * CollegeShareView inside the page receives resume, back and activity-result events.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.server.data.SignInParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.CollegeShareView;

public class CollegeSignInActivity extends BaseActivity implements RPCClient.OnRequestListener {

	TextView pointsText;
	private TextView consecutiveText;
	private TextView tomorrowEarnText;
	private ImageView signInButton;
	private TextView todayEarnText;
	LinearLayout signedLayout;
	LinearLayout toSignLayout;
	CollegeShareView shareView;
	
	UserInfo userInfo;
	/**
	 * Counters shown by updateSignInViews. They start at 1 and are shown with those values until
	 * something updates them.
	 */
	int consecutiveDays = 1;
	int tomorrowPoints = 1;
	int todayPoints = 1;
	boolean signedIn = false;
	int pendingTaskId = 0;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// A non-null saved state means the activity is being recreated. Instead of restoring, it
		// finishes at once with result code 513, before any layout is set.
		if (arg0 != null) {
			this.setResult(513);
			finish();
			return;
		}
		
		// A missing extra reads as 0, so only a nonzero value marks the user as already signed in.
		int signed_in = getIntent().getIntExtra("extra_is_signed_in", 0);
		if (signed_in == 0) {
			signedIn = false;
		} else {
			signedIn = true;
		}
		// userInfo must be non-null here because initViews reads its total points.
		userInfo = UserConfig.getInstance().getUserInfo();
		
		setContentView(R.layout.college_signin_activity);
		initViews();
		
		getCanSignIn();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, since returning from a share in another app resumes this
		// activity.
		if (shareView != null) {
			shareView.checkWeixinShareResult();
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
	public void onBackPressed() {
		// Back first closes a visible share view, and only leaves the screen when the share view
		// is not shown.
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
			shareView.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	final void getCanSignIn() {
		// Without a network, a toast reports the failure. With a missing or empty user id, the
		// request is skipped silently. The reply comes back to onResult, with this activity as the
		// listener.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (UserConfig.getInstance().getUserId() == null || UserConfig.getInstance().getUserId().length() == 0) {
			return;
		}
		
		SignInParam param = new SignInParam(this);
		param.setUserid(UserConfig.getInstance().getUserId());
		//invoke request
		RPCClient.getInstance().requestSignIn(param, this);
	}
	
	final void addScore(int taskId) {
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (UserConfig.getInstance().getUserId() == null || UserConfig.getInstance().getUserId().length() == 0) {
			return;
		}
		
		// The task id is kept on the activity before the request is sent, so it is available to
		// code holding this activity when the reply arrives.
		pendingTaskId = taskId;
		
		ScoreAddParam param = new ScoreAddParam(this);
		param.setUserid(UserConfig.getInstance().getUserId());
		param.setTaskid(String.valueOf(taskId));
		//invoke request
		RPCClient.getInstance().requestScoreAdd(param, this);
	}
	
	// init views
	private void initViews() {
		
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new SignInBackClickListener(this));
		
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.sign_in);
		
		TextView pointsRuleText = (TextView) findViewById(R.id.points_rule);
		pointsRuleText.setOnClickListener(new SignInRuleClickListener(this));
		
		pointsText = (TextView) findViewById(R.id.points_num);
		pointsText.setText(userInfo.getTotalPoints() + "");
		
		TextView spendingListText = (TextView) findViewById(R.id.spending_list);
		spendingListText.setOnClickListener(new SignInDetailsClickListener(this));
		
		RelativeLayout signInButtonContainer = (RelativeLayout)findViewById(R.id.button);
		signInButton = (ImageView) findViewById(R.id.signin_button);
		signInButtonContainer.setOnClickListener(new SignInPressClickListener(this));
		
		signedLayout = (LinearLayout) findViewById(R.id.signed_description);
		tomorrowEarnText = (TextView) findViewById(R.id.tomorrow_earn_points);
		
		consecutiveText = (TextView) findViewById(R.id.consecutive_sign_in);
		
		toSignLayout = (LinearLayout) findViewById(R.id.to_sign_description);
		todayEarnText = (TextView) findViewById(R.id.today_earn_points);
		
		TextView earnMorePointsText = (TextView) findViewById(R.id.earn_more_points);
		earnMorePointsText.setOnClickListener(new SignInShareClickListener(this));
		
		// Fills the status area from the current flag and the counter defaults, so the page is
		// complete before any reply arrives.
		updateSignInViews();
		
		// share view
		shareView = (CollegeShareView) findViewById(R.id.share_view);
		shareView.showSaveMode();
		shareView.setListener(new SignInPageUpdateListener(this));
	}
	
	@Override
	public void onResult(int errcode, int what, int ext, Object data) {
		// Replies are posted through runOnUiThread, so the updaters change views on the main
		// thread whichever thread delivers the result. Other what codes are dropped.
		switch (what) {
		case 341:
			runOnUiThread(new SignInDataUpdater(this, errcode, data));
			break;
			
		case 342:
			runOnUiThread(new ScoreAddUpdater(this, errcode, data));
			break;
			
		default:
			break;
		}
	}
	
	final void updateSignInViews() {
		// INVISIBLE rather than GONE keeps space reserved for both description layouts, so the
		// page does not shift when the state flips.
		if (signedIn) {// signed in already
			signedLayout.setVisibility(View.VISIBLE);
			toSignLayout.setVisibility(View.INVISIBLE);
			
			signInButton.setImageResource(R.drawable.signed_in_button);
			
			// Day one uses its own string. For example, consecutiveDays 3 formats the general
			// consecutive text with 3.
			if (consecutiveDays == 1) {
				String s = this.getResources().getString(R.string.consecutive_sign_in_first_day);
				s = String.format(s, consecutiveDays);
				consecutiveText.setText(s);
			} else {
				String s = this.getResources().getString(R.string.consecutive_sign_in);
				s = String.format(s, consecutiveDays);
				consecutiveText.setText(s);
			}
			String s = this.getResources().getString(R.string.tomorrow_earn_points);
			s = String.format(s, tomorrowPoints);
			tomorrowEarnText.setText(s);
		} else {// not signed in yet
			signedLayout.setVisibility(View.INVISIBLE);
			toSignLayout.setVisibility(View.VISIBLE);
			
			signInButton.setImageResource(R.drawable.sign_in_button);
			
			String s = this.getResources().getString(R.string.today_earn_points);
			s = String.format(s, todayPoints);
			todayEarnText.setText(s);
		}
	}

}
