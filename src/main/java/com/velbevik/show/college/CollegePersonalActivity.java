/*
 * Shows a college user profile page, either the signed-in user's own page or another user's page,
 * chosen by the "college_targetid" intent extra. onCreate reads that id, builds the header and
 * tabs, and calls getAccount, which sends an account request through RPCClient. Account and topic
 * results come back through onResult and are posted to the UI thread as task objects that receive
 * this activity. The topic list is paged by loadTopics, with page, topicType and topicList shared
 * between the list listeners, the adapter and the load methods. Clicks on topics open web or
 * article screens based on the topic's ctype, and several child screens reload the account when
 * they return.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.CustomBottomBar;
import com.velbevik.show.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This one instance is the list item click listener, the TopicAdapter's author callback listener
 * and the RPCClient result listener. All three routes therefore act on the same fields: topicList,
 * page, topicType and accountRes.
 */
public class CollegePersonalActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		TopicAdapter.OnGoToAuthorPageListener, RPCClient.OnRequestListener {

	/**
	 * topicType holds one of these two values, and loadTopics passes it to the server as the
	 * request flag. TAB_PARTICAL also picks the empty-list text and adds the partical extra when
	 * an article screen is opened.
	 */
	private final static int TAB_ORIGINAL = 0;
	private final static int TAB_PARTICAL = 3;

	/**
	 * These are the ctype values that onItemClick acts on. 100 and 102 open the web page, 101
	 * opens the article section with request 2307, and 201 opens it with request 2327. A topic
	 * with any other ctype does nothing when clicked.
	 */
	private final static int CTYPE_LINK = 100;
	private final static int CTYPE_ARTICLE = 101;
	private final static int CTYPE_LINK_ALT = 102;
	private final static int CTYPE_SECTION = 201;

	private TextView backButton;

	/**
	 * Only setupMyPage assigns these two fields, so they stay null on another user's page. That is
	 * why onBackPressed and onAuthorRefresh check them for null before use.
	 */
	RelativeLayout accountLayoutBg;
	CustomBottomBar accountBottomBar;

	PullToRefreshListView listView;

	/**
	 * True when there is no target id, or when the target id equals the signed-in user id; set in
	 * setupMyPage and setupOtherPage.
	 */
	boolean isMyPage;
	TopicAdapter adapter;
	private RemoteImageCache imageCache;

	/**
	 * Comes from the intent extra. A null value means the signed-in user's own page. getAccount
	 * returns early when this is null or empty, and loadTopics then uses the signed-in user id as
	 * the target instead.
	 */
	String targetId;
	private RelativeLayout titleLayout;
	private LinearLayout emptyTopicLayout;
	private TextView emptyTopicText;
	TextView originalTopicView;
	TextView particalTopicView;
	private TextView pointsNum;
	private ImageView dailySigninView;
	UserInfo userInfo;
	AccountRes accountRes;

	private TextView titleView;
	int topicType = TAB_ORIGINAL;

	private final int pageSize = 10;
	List<MyTopicInfo> topicList = new ArrayList<MyTopicInfo>();
	/**
	 * This is the page number of the most recent topic request, set by loadTopics as the request
	 * is sent. loadMoreIfNeeded compares it against topicList.size() to decide whether a further
	 * page may exist.
	 */
	int page = 1;
	/**
	 * refreshData uses this flag to choose between reloading the account and reloading only the
	 * first topic page.
	 */
	boolean needAccountReload = true;

	/**
	 * Time of the last accepted list item click, used by onItemClick to drop double taps.
	 */
	private long lastClickTime = 0;

	/**
	 * targetId must be read before initViews, because initViews uses it to choose between the
	 * own-page and other-page setup. userInfo must also be set first, because setupTabs reads the
	 * cached points total from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.college_personal);
		if (getIntent() != null) {
			targetId = getIntent().getExtras().getString(
					"college_targetid");
		}
		// userInfo may be null, and setupTabs and getLocalData check for that before reading it.
		userInfo = UserConfig.getInstance().getUserInfo();
		initViews();
		bindListeners();
		getAccount();
		MobclickAgent.onEvent(this, "school_my");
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 2339 and 2338 reload the account whatever the result code. Requests 2309 and
		// 2324 do so only on RESULT_OK, and first point the adapter at the current user id.
		if (requestCode == 2339
				|| requestCode == 2338) {
			getAccount();
		}
		if ((requestCode == 2309
				|| requestCode == 2324)
				&& resultCode == Activity.RESULT_OK) {
			if (adapter != null) {
				adapter.setTatgetId(UserConfig.getInstance().getUserId());
			}
			getAccount();
		}
		// Request 2311 comes from startFollowActivity and onAuthorAction. It reloads the account
		// only when this page shows the signed-in user and the child screen returned RESULT_OK.
		if (targetId != null
				&& requestCode == 2311
				&& targetId.equals(UserConfig.getInstance().getUserId())
				&& resultCode == Activity.RESULT_OK) {
			getAccount();
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the account bottom bar and its dimmed background. A
		// later back press finishes the activity with a slide-out animation.
		if (accountBottomBar != null && accountBottomBar.isShown()) {
			accountBottomBar.hide();
			accountLayoutBg.setVisibility(View.GONE);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		listView = (PullToRefreshListView) findViewById(R.id.personal_listview);
		((ListView) listView.getRefreshableView())
				.setSelector(android.R.color.transparent);
		((ListView) listView.getRefreshableView())
				.setDividerHeight(ScaleUtils.scaleAdaptive(10));
		((ListView) listView.getRefreshableView()).setDivider(null);

		// A null target id and a target id equal to the signed-in user's id both lead to the
		// own-page setup; any other id shows another user's page.
		if (targetId == null) {
			setupMyPage();
		} else if (targetId.equals(UserConfig.getInstance().getUserId())) {
			setupMyPage();
		} else {
			setupOtherPage();
		}
		// setupTabs reads isMyPage, so it has to run after setupMyPage or setupOtherPage has set
		// that flag.
		setupTabs();
		emptyTopicLayout = (LinearLayout) findViewById(R.id.empty_topic_list_layout);
		emptyTopicText = (TextView) findViewById(R.id.text_no_topic);
	}

	/**
	 * Wires the edit, logout and account-menu views to listener objects that hold this activity.
	 * It also binds the account bar fields that only the own page uses.
	 */
	private void setupMyPage() {
		isMyPage = true;
		titleView.setText(R.string.personal_mypage);
		((TextView) findViewById(R.id.personal_edit))
				.setOnClickListener(new CollegePersonalEditClickListener(this));
		((TextView) findViewById(R.id.personal_login_out))
				.setOnClickListener(new CollegePersonalLogoutClickListener(this));
		((TextView) findViewById(R.id.personal_account_cancel))
				.setOnClickListener(new CollegePersonalHideHintClickListener(this));
		accountLayoutBg = (RelativeLayout) findViewById(R.id.account_layout_bg);
		accountLayoutBg
				.setOnClickListener(new CollegePersonalDismissClickListener(this));
		accountBottomBar = (CustomBottomBar) findViewById(R.id.personnal_account_layout);
		TextView accountView = (TextView) findViewById(R.id.personal_account);
		accountView.setVisibility(View.VISIBLE);
		accountView
				.setOnClickListener(new CollegePersonalRetryClickListener(this));
	}

	/**
	 * Another user's page always starts on the original-topic tab.
	 */
	private void setupOtherPage() {
		isMyPage = false;
		topicType = TAB_ORIGINAL;
		titleView.setText(R.string.personal_otherpage);
	}

	private void setupTabs() {
		// fillAccountInfo also looks up titleLayout lazily, so whichever of the two runs first
		// fills the field.
		if (titleLayout == null) {
			titleLayout = (RelativeLayout) findViewById(R.id.personal_title);
		}
		LinearLayout myInfoLayout = (LinearLayout) titleLayout
				.findViewById(R.id.my_info_layout);
		LinearLayout otherInfoLayout = (LinearLayout) titleLayout
				.findViewById(R.id.other_info_layout);
		LinearLayout otherTopicTitle = (LinearLayout) titleLayout
				.findViewById(R.id.other_topic_title);
		LinearLayout myTopicTitle = (LinearLayout) titleLayout
				.findViewById(R.id.my_topic_title);
		LinearLayout pointsLayout = (LinearLayout) titleLayout
				.findViewById(R.id.points_layout);
		TextView toEarnPoints = (TextView) titleLayout
				.findViewById(R.id.to_earn_points);
		pointsNum = (TextView) titleLayout.findViewById(R.id.points_num);
		dailySigninView = (ImageView) titleLayout
				.findViewById(R.id.daily_signin);
		// Shows the cached points total as a first value. On the own page, fillAccountInfo later
		// replaces it with the server's getMyScore.
		if (userInfo != null) {
			pointsNum.setText(new StringBuilder(String.valueOf(userInfo
					.getTotalPoints())).toString());
		}
		if (isMyPage) {
			otherInfoLayout.setVisibility(View.GONE);
			myInfoLayout.setVisibility(View.VISIBLE);
			otherTopicTitle.setVisibility(View.GONE);
			myTopicTitle.setVisibility(View.VISIBLE);
			pointsLayout.setVisibility(View.VISIBLE);
			dailySigninView.setVisibility(View.VISIBLE);
		} else {
			otherInfoLayout.setVisibility(View.VISIBLE);
			myInfoLayout.setVisibility(View.GONE);
			otherTopicTitle.setVisibility(View.VISIBLE);
			myTopicTitle.setVisibility(View.GONE);
			pointsLayout.setVisibility(View.GONE);
			dailySigninView.setVisibility(View.GONE);
		}
		originalTopicView = (TextView) findViewById(R.id.original_topic);
		particalTopicView = (TextView) findViewById(R.id.partical_topic);
		// The original-topic tab starts selected, which matches the default topicType of
		// TAB_ORIGINAL.
		originalTopicView.setSelected(true);
		originalTopicView
				.setOnClickListener(new CollegePersonalPostTabClickListener(this));
		particalTopicView.setSelected(false);
		particalTopicView
				.setOnClickListener(new CollegePersonalReplyTabClickListener(this));
		pointsLayout.setOnClickListener(new CollegePersonalEarnClickListener(
				this));
		dailySigninView
				.setOnClickListener(new CollegePersonalSignInClickListener(this));
	}

	/**
	 * The cache id is the MD5 of the URL's bytes, so the same avatar URL maps to the same cache
	 * entry. Nothing is loaded while imageView or imageCache is null. Because imageCache is only
	 * created in setupListView, avatars requested before that call are skipped. A null or empty
	 * URL sets the default avatar drawable.
	 */
	private void loadAvatar(String avatar, ImageView imageView) {
		if (avatar != null && avatar.length() != 0) {
			if (imageView != null && imageCache != null) {
				String avatarId = MD5Utils.md5OfBytes(avatar.getBytes());
				if (avatarId != null && avatarId.length() != 0) {
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setId(avatarId);
					imageInfo.setImageUrl(avatar);
					imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
					imageInfo.setQuality(100);
					imageInfo.setSample(false);
					imageInfo
							.setListener(new CollegePersonalAvatarCacheListener(
									this, imageView));
					// Sets whatever bitmap the cache returns for this request right away. The
					// listener is handed this activity and the target view.
					imageView.setImageBitmap(imageCache.getBitmap(imageInfo));
				}
			}
		} else {
			imageView.setImageResource(R.drawable.touxiang_normal);
		}
	}

	/**
	 * Does nothing while accountRes is null. Each call looks up the header views again and
	 * replaces their click listeners, so calling it again after an account reload is harmless.
	 */
	final void fillAccountInfo() {
		if (accountRes != null) {
			if (titleLayout == null) {
				titleLayout = (RelativeLayout) findViewById(R.id.personal_title);
			}
			ImageView icon = (ImageView) titleLayout
					.findViewById(R.id.personal_icon);
			ImageView sex = (ImageView) titleLayout
					.findViewById(R.id.personal_sex);
			TextView nameText = (TextView) titleLayout
					.findViewById(R.id.personal_name);
			TextView ageText = (TextView) titleLayout
					.findViewById(R.id.personal_age);
			TextView constellationText = (TextView) titleLayout
					.findViewById(R.id.personal_constellation);
			TextView skinText = (TextView) titleLayout
					.findViewById(R.id.personal_skin);
			TextView toFollowedView = (TextView) titleLayout
					.findViewById(R.id.personal_to_followed);
			LinearLayout cancelFollowedLayout = (LinearLayout) titleLayout
					.findViewById(R.id.personal_cancel_followed);
			LinearLayout myInfoLayout = (LinearLayout) titleLayout
					.findViewById(R.id.my_info_layout);
			LinearLayout otherInfoLayout = (LinearLayout) titleLayout
					.findViewById(R.id.other_info_layout);
			TextView topicText = (TextView) titleLayout
					.findViewById(R.id.person_topic_text);
			TextView newMessageNum = (TextView) titleLayout
					.findViewById(R.id.new_message_num);
			ImageView vIcon = (ImageView) titleLayout
					.findViewById(R.id.person_v_icon);
			View lineOne = titleLayout.findViewById(R.id.line_one);
			View lineTwo = titleLayout.findViewById(R.id.line_two);
			// The icon URL is stored as the view's tag, including when it is null or empty.
			icon.setTag(accountRes.getIcon());
			if (accountRes.getIcon() != null
					&& accountRes.getIcon().length() != 0) {
				loadAvatar(accountRes.getIcon(), icon);
			} else {
				icon.setImageResource(R.drawable.touxiang_normal);
			}
			String gender = accountRes.getGender();
			// The gender string is compared against the localized male string, and any other
			// non-null value shows the girl icon. When gender is null, the icon is left unchanged.
			if (gender != null) {
				if (gender.equals(getString(R.string.male))) {
					sex.setImageResource(R.drawable.boy_middle);
				} else {
					sex.setImageResource(R.drawable.girl_middle);
				}
			}
			// Only shows the badge for a level2 value of 1; nothing here hides it again for other
			// values.
			if (accountRes.getLevel2() == 1) {
				vIcon.setVisibility(View.VISIBLE);
			}
			nameText.setText(accountRes.getNickname());
			// A birth year of 0 hides the age and its divider, and -1 shows the "secret" text. Any
			// other value is turned into an age string by DateUtils.getAgeText.
			if (accountRes.getBirday_year() == 0) {
				ageText.setVisibility(View.GONE);
				lineOne.setVisibility(View.GONE);
			} else if (accountRes.getBirday_year() == -1) {
				ageText.setText(getResources().getString(R.string.secret));
			} else {
				ageText.setText(DateUtils.getAgeText(this,
						accountRes.getBirday_year()));
			}
			String birthday = CommonUtils.getConstellation(this,
					accountRes.getBirday_month(), accountRes.getBirday_day());
			if (birthday == null) {
				lineTwo.setVisibility(View.GONE);
				constellationText.setVisibility(View.GONE);
			} else {
				constellationText.setText(birthday);
			}
			// The skin value is parsed as an index into skin_type_array; for example, "2" selects
			// the third entry. A null or empty value hides the skin text and the second divider.
			if (accountRes.getSkin() != null
					&& !"".equals(accountRes.getSkin())) {
				skinText.setText(getResources().getStringArray(
						R.array.skin_type_array)[Integer.valueOf(accountRes
						.getSkin())]);
			} else {
				lineTwo.setVisibility(View.GONE);
				skinText.setVisibility(View.GONE);
			}
			// When there is no birth year, no constellation and no city, the age field is shown
			// again and used for the "no info" text.
			if (accountRes.getBirday_year() == 0
					&& birthday == null
					&& (accountRes.getCity() == null || ""
							.equals(accountRes.getCity()))) {
				ageText.setVisibility(View.VISIBLE);
				ageText.setText(R.string.no_info);
			}
			if (isMyPage) {
				pointsNum.setText(new StringBuilder(String.valueOf(accountRes
						.getMyScore())).toString());
				if (accountRes.getSignIn() == 0) {
					dailySigninView.setImageResource(R.drawable.sign_in_image);
				} else {
					dailySigninView.setImageResource(R.drawable.signed_in_image);
				}
				topicText.setText(R.string.my_topic);
				otherInfoLayout.setVisibility(View.GONE);
				myInfoLayout.setVisibility(View.VISIBLE);
				((RelativeLayout) titleLayout.findViewById(R.id.person_event))
						.setOnClickListener(new CollegePersonalNewMessageClickListener(
								this, newMessageNum));
				((TextView) titleLayout.findViewById(R.id.my_message_num))
						.setText(new StringBuilder(String.valueOf(accountRes
								.getMessages())).toString());
				// A positive server count is stored in Config, and the stored count is then copied
				// back into accountRes. A server count of 0 therefore keeps the last stored value.
				// The badge shows "99+" for 150, "5" for 5, and is hidden for 0.
				if (accountRes.getNewmessages() > 0) {
					Config.getInstance().setCollegeNewMsgNum(
							accountRes.getNewmessages());
				}
				accountRes.setNewmessages(Config.getInstance()
						.getCollegeNewMsgNum());
				if (accountRes.getNewmessages() > 99) {
					newMessageNum.setText("99+");
					newMessageNum.setVisibility(View.VISIBLE);
				} else if (accountRes.getNewmessages() > 0) {
					newMessageNum.setText(String.valueOf(accountRes
							.getNewmessages()));
					newMessageNum.setVisibility(View.VISIBLE);
				} else {
					newMessageNum.setVisibility(View.GONE);
				}
				RelativeLayout fansLayout = (RelativeLayout) titleLayout
						.findViewById(R.id.fans_layout);
				((TextView) titleLayout.findViewById(R.id.my_person_fans_num))
						.setText(new StringBuilder(String.valueOf(accountRes
								.getFollowers())).toString());
				TextView newFansNum = (TextView) titleLayout
						.findViewById(R.id.my_new_fans_num);
				// The new-fans badge is only made visible here when the count is positive; it is
				// never hidden in this method.
				if (accountRes.getNewfollowers() > 0) {
					newFansNum.setText(String.valueOf(accountRes
							.getNewfollowers()));
					newFansNum.setVisibility(View.VISIBLE);
				}
				fansLayout
						.setOnClickListener(new CollegePersonalNewFollowerClickListener(
								this, newFansNum));
				((LinearLayout) titleLayout
						.findViewById(R.id.my_person_interest))
						.setOnClickListener(new CollegePersonalRefreshClickListener(
								this));
				((TextView) titleLayout
						.findViewById(R.id.my_person_interest_num))
						.setText(new StringBuilder(String.valueOf(accountRes
								.getFollowings())).toString());
				LinearLayout favoriteTopicLayout = (LinearLayout) titleLayout
						.findViewById(R.id.person_favorite_topic);
				((TextView) titleLayout.findViewById(R.id.my_favorite_num))
						.setText(new StringBuilder(String.valueOf(accountRes
								.getFavorites())).toString());
				favoriteTopicLayout
						.setOnClickListener(new CollegePersonalFavoriteTopicClickListener(
								this));
			} else {
				topicText.setText(R.string.other_topic);
				otherInfoLayout.setVisibility(View.VISIBLE);
				myInfoLayout.setVisibility(View.GONE);
				// A followed value of 0 shows the follow button, and any other value shows the
				// unfollow layout. Both listeners receive both views so each can swap which one is
				// visible.
				if (accountRes.getFollowed() == 0) {
					cancelFollowedLayout.setVisibility(View.GONE);
					toFollowedView.setVisibility(View.VISIBLE);
				} else {
					toFollowedView.setVisibility(View.GONE);
					cancelFollowedLayout.setVisibility(View.VISIBLE);
				}
				((RelativeLayout) titleLayout
						.findViewById(R.id.other_fans_layout))
						.setOnClickListener(new CollegePersonalLoadClickListener(
								this));
				((TextView) titleLayout.findViewById(R.id.other_person_fans))
						.setText(new StringBuilder(String.valueOf(accountRes
								.getFollowers())).toString());
				((TextView) titleLayout.findViewById(R.id.other_favorite_num))
						.setText(new StringBuilder(String.valueOf(accountRes
								.getFollowings())).toString());
				((LinearLayout) titleLayout
						.findViewById(R.id.other_person_interest))
						.setOnClickListener(new CollegePersonalReloadClickListener(
								this));
				toFollowedView
						.setOnClickListener(new CollegePersonalFollowClickListener(
								this, cancelFollowedLayout, toFollowedView));
				cancelFollowedLayout
						.setOnClickListener(new CollegePersonalUnfollowClickListener(
								this, cancelFollowedLayout, toFollowedView));
			}
		}
	}

	/**
	 * Passes the target id under the same extra key this activity reads, so the fans screen
	 * receives the id in the same form; started with request 2329.
	 */
	final void startFansActivity(String targetid) {
		Intent intent = new Intent();
		intent.putExtra("college_targetid", targetid);
		intent.setClass(this, CollegeFansActivity.class);
		startActivityForResult(intent, 2329);
	}

	/**
	 * Uses request 2311, which onActivityResult answers with an account reload when this is the
	 * signed-in user's page.
	 */
	final void startFollowActivity(String targetid) {
		Intent intent = new Intent();
		intent.putExtra("college_targetid", targetid);
		intent.setClass(this, CollegeFollowActivity.class);
		startActivityForResult(intent, 2311);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new CollegePersonalBackClickListener(
				this));
	}

	/**
	 * The adapter receives the same topicList object that loadTopics reads for its cursor, so
	 * changes to that list show after notifyDataSetChanged. The method ends by requesting the
	 * current page, which is 1 until a load changes it.
	 */
	final void setupListView() {
		adapter = new TopicAdapter(this, accountRes, topicList, isMyPage,
				targetId, this);
		imageCache = new RemoteImageCache(this, 5, Common.SERVER_DIR_PATH, 10,
				true);
		adapter.setRemoteImageCache(imageCache);
		((ListView) listView.getRefreshableView())
				.setOnItemClickListener(this);
		((ListView) listView.getRefreshableView())
				.setDividerHeight(ScaleUtils.scaleAdaptive(10));
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
		listView.setOnRefreshListener(new CollegePersonalRefreshListener(this));
		listView.setOnLastItemVisibleListener(new CollegePersonalLoadMoreListener(this));
		loadTopics(page, topicType);
	}

	/**
	 * Builds accountRes from the cached UserInfo, only on the own page, so the header can be
	 * filled without the server. Fields not copied here keep AccountRes defaults. On another
	 * user's page, accountRes is left as it was.
	 */
	final void getLocalData() {
		if (isMyPage) {
			accountRes = new AccountRes();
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
				accountRes.setMyScore(userInfo.getTotalPoints());
			}
		}
	}

	/**
	 * Returns silently when there is no target id. With no network it only shows a toast;
	 * otherwise it sends the target and signed-in user ids. The reply arrives in onResult as
	 * result id 301.
	 */
	private void getAccount() {
		if (targetId == null || targetId.length() == 0) {
			return;
		}
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			AccountParam params = new AccountParam(this);
			params.setTargetid(targetId);
			params.setUserid(UserConfig.getInstance().getUserId());
			RPCClient.getInstance().requestAccount(params, this);
		}
	}

	/**
	 * Page 1 shows the header refresh indicator and later pages show the footer one. Without a
	 * network, the request is not sent and any running refresh is closed so the indicator does not
	 * stay visible.
	 */
	void loadTopics(int pagenum, int type) {
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT)
					.show();
			if (listView != null && listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		} else {
			if (pagenum == 1) {
				listView.setHeaderRefreshing();			
			} else {
				listView.setFooterRefreshing();
			}
			page = pagenum;
			MyTopicsParam params = new MyTopicsParam(this);
			params.setPagesize(pageSize);
			if (targetId == null) {
				params.setTargetid(UserConfig.getInstance().getUserId());
			} else {
				params.setTargetid(targetId);
			}
			// Later pages continue after the cid of the last loaded topic
			if (page != 1) {
				if (topicList.size() > 0) {
					MyTopicInfo topic = topicList.get(topicList.size() - 1);
					if (topic != null) {
						String cid = topic.getCid();
						if (cid != null && cid.length() > 0) {
							params.setPreid(cid);
						}
					}
				}
			}
			params.setUserid(UserConfig.getInstance().getUserId());
			// The tab value, 0 or 3, is sent as the flag, so the server returns the topic kind for
			// the current tab.
			params.setFlag(type);
			RPCClient.getInstance().requestMyTopics(params, this);
		}
	}

	/**
	 * On success, isRefreshData chooses between a full refresh and simply closing the refresh
	 * indicator; a failed result requests the next page.
	 */
	void handleRefreshResult(boolean success, boolean isRefreshData) {
		if (success) {
			if (isRefreshData) {
				refreshData();
			} else {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}
	}

	final void loadMoreIfNeeded() {
		if (listView != null && !listView.isRefreshing()) {
			// More is only loaded when every requested page came back full. For example, page 2
			// with 20 topics loads page 3, while 17 topics loads nothing. The isRefreshing check
			// keeps a second request from starting while one is running.
			if (topicList.size() >= page * pageSize) {
				loadNextPage();
			}
		}
	}

	/**
	 * Scrolls back to the top first, so a reload does not leave the view part-way down the list.
	 */
	private void refreshData() {
		if (listView != null) {
			((ListView) listView.getRefreshableView()).setSelection(0);
		}
		if (needAccountReload) {
			getAccount();
		} else {
			loadTopics(1, topicType);
		}
	}

	private void loadNextPage() {
		loadTopics(page + 1, topicType);
	}

	/**
	 * Picks the empty text by page and tab: the own page has separate texts for original and
	 * partical topics, while another user's page has one text. The adapter is notified whether or
	 * not the list is empty.
	 */
	final void updateEmptyView() {
		if (topicList == null || topicList.isEmpty()) {
			emptyTopicLayout.setVisibility(View.VISIBLE);
			if (isMyPage) {
				if (topicType == TAB_ORIGINAL) {
					emptyTopicText.setText(R.string.my_no_topic);
				} else {
					emptyTopicText.setText(R.string.my_no_partical_topic);
				}
			} else {
				emptyTopicText.setText(R.string.other_no_topic);
			}
		} else {
			emptyTopicLayout.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int requestId, int resultId, int restype, Object result) {
		// Results come back through this callback and are posted with runOnUiThread. All view and
		// list updates therefore run on the UI thread, whatever thread delivers the result. Result
		// ids other than 319 (topics) and 301 (account) are ignored.
		switch (resultId) {
		case 319:
			runOnUiThread(new CollegePersonalTopicsResultTask(this, requestId,
					result));
			break;
		case 301:
			runOnUiThread(new CollegePersonalAccountResultTask(this, requestId,
					result));
			break;
		}
	}

	@Override
	public void goToAuthorPage(String targetid) {
		Intent intent = new Intent();
		intent.setClass(this, CollegePersonalActivity.class);
		intent.putExtra("college_targetid", targetid);
		startActivityForResult(intent, 2308);
	}

	@Override
	public void onAuthorRefresh() {
		if (accountBottomBar != null && accountLayoutBg != null) {
			accountLayoutBg.setVisibility(View.VISIBLE);
			accountBottomBar.show();
		}
	}

	/**
	 * Starts the web screen with request 2306; onActivityResult does not act on that code.
	 */
	private void openWebPage(String cid) {
		Intent intent = new Intent(this, CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		startActivityForResult(intent, 2306);
	}

	private void openArticleSection(String cid, int ctype) {
		Intent intent = new Intent();
		intent.setClass(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		// Both article openers add the partical extra only while the partical tab is active. They
		// differ only in request code, 2307 here and 2327 below.
		if (topicType == TAB_PARTICAL) {
			intent.putExtra("extra_college_through_to_partical", true);
		}
		startActivityForResult(intent, 2307);
	}

	private void openArticleSectionAlt(String cid, int ctype) {
		Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		if (topicType == TAB_PARTICAL) {
			intent.putExtra("extra_college_through_to_partical", true);
		}
		startActivityForResult(intent, 2327);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, clicks at 1000 ms and 1500 ms drop the second one, and a third at 1800 ms
		// is accepted. lastClickTime only moves on accepted clicks, so the gap is measured from
		// the last click that went through.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Ignore repeated clicks within 750 ms
		if (currentTime - lastClickTime < 750) {
			return;
		}
		lastClickTime = currentTime;
		MyTopicInfo topic = (MyTopicInfo) parent
				.getItemAtPosition(position);
		if (topic != null) {
			// The click is logged before the screen opens, including for ctypes that the switch
			// then ignores.
			TrackUtils.addTrackLog(this, "school_topic_in", UserConfig.getInstance().getUserId(), "user-mine", topic.getCid(), topic.getTitle(), null);
			switch (topic.getCtype()) {
			case CTYPE_LINK:
			case CTYPE_LINK_ALT:
				openWebPage(topic.getCid());
				break;
			case CTYPE_ARTICLE:
				openArticleSection(topic.getCid(), topic.getCtype());
				break;
			case CTYPE_SECTION:
				openArticleSectionAlt(topic.getCid(), topic.getCtype());
				break;
			}
		}
	}

	@Override
	public void onAuthorAction(int followed, String targetid) {
		Intent intent = new Intent();
		intent.putExtra("extra_college_followed", followed);
		intent.putExtra("college_targetid", targetid);
		intent.setClass(this, CollegeFansActivity.class);
		startActivityForResult(intent, 2311);
	}

}
