/*
 * Lets the user sign in through one of three social platforms and then fill in a profile form
 * before the data is pushed to the server. Button clicks go to separate listener objects, and
 * Weixin success is picked up in onResume from a flag on the application. On that path the stored
 * UserInfo is read into the userInfo field and sent with syncAccount. RPC replies come back
 * through onResult, which posts each one by action code to a task on the UI thread. The profile
 * form is filled from userInfo and uses wheel pickers for birthday, skin type, sensitivity and
 * identity; saveProfile either starts an avatar upload or sends the update directly.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountSyncParam;
import com.velbevik.show.server.data.UpdateAccountParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.wheel.ArrayWheelAdapter;
import com.velbevik.show.view.wheel.NumericWheelAdapter;
import com.velbevik.show.view.wheel.WheelView;
import com.velbevik.show.widget.CollegeLoadingLayout;

import java.util.Calendar;

/**
 * Acts as the click listener for the three picker text views and as the RPC listener for every
 * request made below.
 */
public class CollegeLoginActivity extends BaseActivity implements
		View.OnClickListener, RPCClient.OnRequestListener {
	
	public static final String TAG = CollegeLoginActivity.class
			.getSimpleName();

	/**
	 * Dim layer behind the bottom panels; clicking it dismisses the open panel through
	 * PanelDismissClickListener.
	 */
	View shadowView;

	/**
	 * 头像
	 */
	ImageView iconView;
	
	/**
	 * Assigned in initProfileViews; onClick compares the clicked view to these by reference to
	 * decide which list the shared wheel shows.
	 */
	TextView skinTypeView, identityView, sensitiveSkinView, birthdayView;
	
	/**
	 * 头像 bitmap
	 */
	Bitmap iconBitmap;
	
	/**
	 * Every activity result is passed to it first, so its OAuth flows can finish before this class
	 * handles its own request codes.
	 */
	Share share;
	/**
	 * Created in initViews and dropped in onDestroy.
	 */
	ShareOauthListener sinaOauthListener;
	/**
	 * Stays null until getUserInfo runs; syncAccount skips null, but updateProfile dereferences it
	 * with no check.
	 */
	UserInfo userInfo;
	
	private RelativeLayout loginLayout;
	private ScrollView profileScrollView;
	private TextView titleView;
	View datePickerView;
	View headOptionView;
	Handler handler = new Handler();
	/**
	 * Null until onClick opens a picker; showShadow and hideShadow do nothing while it is null.
	 */
	BarAnimation senceAnimation = null;
	/**
	 * One wheel serves all three single-choice pickers; onClick swaps its adapter each time.
	 */
	WheelView skinTypeWheel;
	private View singleSelectionView;

	/**
	 * 是否来自个人
	 * 是否来自体验页
	 */
	boolean isFromPersonal = false;
	/**
	 * Both flags come from intent extras in onCreate and default to false.
	 */
	boolean isFromProbation = false;
	
	/**
	 * 上一次显示的picker
	 */
	int selectedPicker;
	/**
	 * onClick stores one of these in selectedPicker, recording which field the shared wheel was
	 * last opened for.
	 */
	private static final int SKIN_TYPE_PICKER = 0, IDENTITY_PICKER = 1, SENSITIVE_PICKER = 2;
	/**
	 * Built once in initSkinWheels with text size 18, then reused on every picker open.
	 */
	private ArrayWheelAdapter<String> skinTypeAdapter, identityAdapter, sensitiveAdapter;
	private CollegeLoadingLayout loadingLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On re-creation from saved state the activity builds no views and exits with result 513.
		// Without this, fields such as userInfo and the wheels would be missing in the rebuilt
		// instance.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.college_login_activity);
			
			share = Share.getInstance(getApplicationContext());
			
			isFromPersonal = getIntent().getBooleanExtra("extra_is_from_personal_to_login",
					false);
			isFromProbation = getIntent().getBooleanExtra("extra_is_from_probation", false);
			
			initViews();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Weixin login finishes outside this activity and leaves a flag on the application. The
		// flag is cleared so the sync runs only once per success.
		if(((MyApplication)getApplication()).isWeixinLoginSucceed()) {
			((MyApplication)getApplication()).setWeinxinLoginSucceed(false);
			// Must come before syncAccount, which does nothing while userInfo is null.
			getUserInfo();
			syncAccount("weixin");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Set in onDestroy so that showLoading, which may run after a late RPC reply, does not start
	 * the spinner on a destroyed screen.
	 */
	private Boolean destroyed = false;
	@Override
	public void onDestroy() {
		// Frees the avatar pixels this activity decoded or received.
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;

		}
		if (sinaOauthListener != null) {
			sinaOauthListener = null;
		}
		destroyed = true;
		// Stops the spinner before the views are torn down.
		hideLoading();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (share != null) {
			share.onActivityResult(requestCode, resultCode, data);
		}
		
		// Result code 3 aborts; any other result clears the first-camera flag and opens the
		// camera. Its result returns under request 261 and is handled by the next block.
		if (requestCode == 263) {
			if (resultCode == 3) {
				return;
			}
			Config.getInstance().setFirstCamera(false);
			Intent intent = new Intent(this, ArcCamera.class);
			intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
			intent.putExtra("is_from_college", true);
			startActivityForResult(intent, 261);
		}
		
		/**
		 * 拍照或本地上传
		 */
		if (requestCode == 277 || requestCode == 261) {
			// Result 520 carries the path of the chosen avatar. The decoded bitmap becomes
			// iconBitmap, which makes saveProfile upload it.
			if(resultCode == 520) {
				if(data != null) {
					String path = data.getStringExtra("extra_college_icon_path");
					if(path != null) {
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						if(bitmap != null) {
							iconView.setImageBitmap(bitmap);
							iconBitmap = bitmap;
						}
					}
				}
			}
		}
		
		// 2308 is the request code used by openPersonalPage, so returning from the personal page
		// also closes this screen.
		if (requestCode == 2308) {
			finish();
		}
	}

	/**
	 * Sets up only the login part; the profile views are wired later by initProfileViews.
	 */
	private void initViews() {
		TextView cancelView = (TextView) findViewById(R.id.btn_back);
		cancelView.setText(R.string.wheel_cancel);
		cancelView.setOnClickListener(new LoginBackClickListener(this));
		
		titleView =  (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.login));

		loginLayout = (RelativeLayout) findViewById(R.id.log_in);
		profileScrollView = (ScrollView) findViewById(R.id.update_profile);
		datePickerView = findViewById(R.id.wheel_date);
		headOptionView = findViewById(R.id.head_option);
		shadowView = findViewById(R.id.shadow);
		loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);

		// 新浪
		findViewById(R.id.sina_login).setOnClickListener(new SinaLoginClickListener(this));
		// QQ
		findViewById(R.id.qq_login).setOnClickListener(new QzoneLoginClickListener(this));
		// 微信
		findViewById(R.id.weixin_login).setOnClickListener(new WeixinLoginClickListener(this));

		sinaOauthListener = new ShareOauthCallback(this);
	}

	/**
	 * 登录成功后存储用户信息
	 */
	final void saveSnsUserInfo(String platform, Bundle data) {
		// Reads the login result bundle by fixed keys; any missing string key yields null.
		String openId = data.getString("openid");
		String nickname = data.getString("nickname");
		// Falls back to the "user" key when the platform supplies no nickname.
		if (nickname == null) {
			// 用户名
			nickname = data.getString("user");
		}
		String iconUrl = data.getString("user_icon");
		Bitmap iconBitmap = data.getParcelable("sns_user_bitmap");

		String gender = data.getString("user_gender");
		// Missing birthday parts default to 0, which initProfileViews treats as no birthday.
		int birdayYear = data.getInt("user_year", 0);
		int birdayMonth = data.getInt("user_month", 0);
		int birdayDay = data.getInt("user_day", 0);
		String source = data.getString("source");
		String province = data.getString("sns_user_province");
		String city = data.getString("sns_user_city");
		
		String localIcon = null;
		// The local iconBitmap shadows the field. When present it is written to a fixed path;
		// otherwise localIcon stays null.
		if (iconBitmap != null) {
			// 保存头像文件
			FileUtils.saveBitmap(Common.SINA_PROFILE_PATH, iconBitmap);
			localIcon = Common.SINA_PROFILE_PATH;
			
		} 

		UserInfo userInfo = new UserInfo();

		userInfo.setOpenId(openId);
		userInfo.setNickname(nickname);
		userInfo.setIcon(iconUrl);
		userInfo.setGender(gender);
		userInfo.setBirdayYear(birdayYear);
		userInfo.setBirdayMonth(birdayMonth);
		userInfo.setBirdayDay(birdayDay);
		userInfo.setSource(source);
		userInfo.setCity(city);
		userInfo.setProvince(province);
		userInfo.setLocalIcon(localIcon);
		
		// Only persists the data; the userInfo field is not updated here, so getUserInfo must read
		// it back.
		UserConfig.getInstance().saveUserInfo(userInfo);
	}
	
	/**
	 * 获取用户信息
	 */
	final void getUserInfo() {
		userInfo = UserConfig.getInstance().getUserInfo();
	}
	
	/**
	 * 同步用户信息
	 */
	final void syncAccount(String platForm) {
		// Nothing is sent when no user info has been loaded.
		if (userInfo != null) {
			AccountSyncParam param = new AccountSyncParam(CollegeLoginActivity.this);

			String openId = userInfo.getOpenId();
			String nickname = userInfo.getNickname();
			String iconUrl = userInfo.getIcon();
			String gender = userInfo.getGender();
			int birdayYear = userInfo.getBirdayYear();
			int birdayMonth = userInfo.getBirdayMonth();
			int birdayDay = userInfo.getBirdayDay();
			String source = userInfo.getSource();
			String province = userInfo.getProvince();
			String city = userInfo.getCity();
			
			String unionId = userInfo.getUnionId();
			
			// For Weixin the union id is sent as the openid; other platforms send the open id.
			// platForm must not be null, as equals is called on it.
			if (platForm.equals("weixin")) {
				param.setOpenid(unionId);
			} else {
				param.setOpenid(openId);
			}
			param.setNickname(nickname);
			param.setIcon(iconUrl);
			param.setGender(gender);
			param.setBirday_year(birdayYear);
			param.setBirday_month(birdayMonth);
			param.setBirday_day(birdayDay);
			param.setSource(source);
			param.setProvince(province);
			param.setCity(city);

			// The reply is delivered to onResult with this activity as listener.
			RPCClient.getInstance().requestAccountSync(param,
					CollegeLoginActivity.this);
		}
	}
	
	/**
	 * 更新用户信息
	 */
	final void updateProfile() {
		// Requires userInfo to be non-null.
		String userId = userInfo.getUserId();
		String nickName = userInfo.getNickname();
		String gender = userInfo.getGender();
		int year = userInfo.getBirdayYear();
		int month = userInfo.getBirdayMonth();
		int day = userInfo.getBirdayDay();

		String province = userInfo.getProvince();
		String city = userInfo.getCity();
		String phone = userInfo.getPhoneNum();
		String address_province = userInfo.getAddressProvince();
		String address_city = userInfo.getAddressCity();
		String address_region = userInfo.getAddressRegion();
		String address_street = userInfo.getAddressStreet();
		String address_postcode = userInfo.getAddressPostcode();
		String name = userInfo.getName();

		String skin = userInfo.getSkin();
		String identity = userInfo.getIdentity();
		String sensitive = userInfo.getSensitive();

		UpdateAccountParam updateAccountParam = new UpdateAccountParam(CollegeLoginActivity.this);
		// Only non-null fields are copied, so absent values are left at the parameter object's
		// defaults. The three birthday ints are always sent, including 0 or -1.
		if (userId != null) {
			updateAccountParam.setUserid(userId);
		}
		if (nickName != null) {
			updateAccountParam.setNickname(nickName);
		}
		if (gender != null) {
			updateAccountParam.setGender(gender);
		}
		if (province != null) {
			updateAccountParam.setProvince(province);
		}
		if (city != null) {
			updateAccountParam.setCity(city);
		}
		if (phone != null) {
			updateAccountParam.setPhone(phone);
		}
		if (address_province != null) {
			updateAccountParam.setAddress_province(address_province);
		}
		if (address_city != null) {
			updateAccountParam.setAddress_city(address_city);
		}
		if (address_region != null) {
			updateAccountParam.setAddress_region(address_region);
		}
		if (address_street != null) {
			updateAccountParam.setAddress_street(address_street);
		}
		if (address_postcode != null) {
			updateAccountParam.setAddress_postcode(address_postcode);
		}
		if (name != null) {
			updateAccountParam.setName(name);
		}
		if (skin != null) {
			updateAccountParam.setSkin(skin);
		}
		if (sensitive != null) {
			updateAccountParam.setSensitive(sensitive);
		}
		if (identity != null) {
			updateAccountParam.setIdentity(identity);
		}
		updateAccountParam.setBirday_year(year);
		updateAccountParam.setBirday_month(month);
		updateAccountParam.setBirday_day(day);

		RPCClient.getInstance().requestUpdateAccount(updateAccountParam, CollegeLoginActivity.this);
	}

	/**
	 * 获取用户信息
	 */
	final void getAccount() {
		AccountParam accountParam = new AccountParam(CollegeLoginActivity.this);
		// Target and requester are both the current user, so this fetches the user's own account.
		accountParam.setTargetid(UserConfig.getInstance().getUserId());
		accountParam.setUserid(UserConfig.getInstance().getUserId());
		RPCClient.getInstance().requestAccount(accountParam, CollegeLoginActivity.this);
	}
	
	/**
	 * 提交更改资料
	 */
	final void saveProfile() {
		// A live avatar bitmap is uploaded on a background thread first; with no bitmap, or a
		// recycled one, the profile update is sent at once.
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			new UploadAvatarThread(this).start();
		} else {
			updateProfile();
		}
	}
	
	@Override
	public void onResult(int resultCode, int action, int count, Object invoker) {
		// Each reply is posted to the UI thread as a task chosen by action code; unlisted action
		// codes are ignored.
		switch (action) {
		case 310: {
			runOnUiThread(new AccountSyncTask(this, resultCode, invoker));
			break;
		}
		case 301: {
			runOnUiThread(new AccountInfoUpdateTask(this, resultCode, invoker));
			break;
		}
		case 305: {
			runOnUiThread(new CollegeLoginAccountUpdateTask(this, resultCode, invoker));
			break;
		}
		case 322: {
			runOnUiThread(new UploadHeadPicResultTask(this, resultCode, invoker));
			break;
		}
		}
	}

	/**
	 * 首次注册统计
	 */
	final void trackRegister() {
		// Logs the registration with the source and college id taken from the launching intent,
		// either of which may be null.
		if (getIntent() != null) {
			String from = getIntent().getStringExtra(
					"register_from");
			String cid = getIntent().getStringExtra(
					"college_cid");
			TrackUtils.addTrackLog(this, "school_user_register",
					UserConfig.getInstance().getUserId(), from, cid, null, null);
		}
	}

	/**
	 * 打开校园的个人
	 */
	final void openPersonalPage() {
		Intent i = new Intent(this, CollegePersonalActivity.class);
		i.putExtra("college_targetid", UserConfig.getInstance().getUserId());
		// Request 2308 makes onActivityResult finish this activity when the personal page returns.
		startActivityForResult(i, 2308);
	}
	
	/**
	 * 
	 * 显示loading
	 */
	final void showLoading() {
		// Resets any running spinner first, so repeated calls do not stack.
		hideLoading();
		// Skipped once onDestroy has run or before the layout is found.
		if (!destroyed && loadingLayout != null) {
			loadingLayout.startLoading();
			loadingLayout.showShadow();
		}
	}
	
	/**
	 * 隐藏loading
	 */
	final void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.stopLoading();
			loadingLayout.hideShadow();
		}
	}
	
	/**
	 * 显示dialog 背后的阴影
	 */
	final void showShadow() {
		// Both views are required; before any picker has been opened senceAnimation is null and
		// this does nothing.
		if (shadowView != null && senceAnimation != null) {
			shadowView.setVisibility(View.VISIBLE);
			senceAnimation.show(true);
		}
	}
	
	/**
	 * 隐藏dialog 背后的阴影
	 */
	final void hideShadow() {
		if (shadowView != null && senceAnimation != null) {
			shadowView.setVisibility(View.GONE);
			senceAnimation.hide(true);
		}
	}
	
	/**
	 * 显示登陆编辑个人资料界面
	 */
	@SuppressLint("ResourceAsColor")
	final void initProfileViews() {
		// Expects userInfo to be loaded already; every prefill below is skipped when it is null.
		titleView.setText(getString(R.string.personal_improve));

		iconView = (ImageView) findViewById(R.id.icon);
		EditText nickNameView = (EditText) findViewById(R.id.nick_name);
		ImageView girlView = (ImageView) findViewById(R.id.female);
		ImageView boyView = (ImageView) findViewById(R.id.male);
		birthdayView = (TextView) findViewById(R.id.birthday);
		skinTypeView = (TextView) findViewById(R.id.tv_skin_type);
		sensitiveSkinView = (TextView) findViewById(R.id.tv_sensitive_skin);
		identityView = (TextView) findViewById(R.id.tv_identity_description);
		TextView submitBtn = (TextView) findViewById(R.id.btn_finish);
		ImageView clearBtn = (ImageView) findViewById(R.id.clear);

		// Limits nickname input with the byte-length filter created at field initialization.
		nickNameView.setFilters(new InputFilter[] { nameFilter });

		if (userInfo != null) {
			// 昵称
			if (userInfo.getNickname() != null) {
				nickNameView.setText(userInfo.getNickname());
			}

			// 性别
			if (userInfo.getGender() != null
					&& userInfo.getGender().equals(getString(R.string.male))) {
				// Only the male case changes the images; any other gender keeps the layout's
				// default selection.
				girlView.setImageResource(R.drawable.girl_normal);
				girlView.setBackgroundColor(0xffffffff);

				boyView.setImageResource(R.drawable.boy_select);
				boyView.setBackgroundColor(0xff52cce2);
			}

			// 头像
			if (userInfo.getIcon() != null) {
				// 网络大头像
				downloadIcon(userInfo.getIcon());
			} else if (userInfo.getLocalIcon() != null) {
				// 本地大头像
				iconBitmap = BitmapFactory.decodeFile(userInfo.getLocalIcon());
				// A failed decode leaves the default image in place.
				if (iconBitmap != null) {
					iconView.setImageBitmap(iconBitmap);
				}
			}

			// 生日
			if (userInfo.getBirdayYear() != 0
					&& userInfo.getBirdayMonth() != 0
					&& userInfo.getBirdayDay() != 0) {
				// A birthday is shown only when year, month and day are all non-zero.
				StringBuilder birthdayBuilder = new StringBuilder();
				// Year -1 means the year is unknown, so only month and day are shown. For example,
				// month 5 and day 3 give "5" plus the month label plus "3" plus the date label.
				if (userInfo.getBirdayYear() == -1) {
					birthdayBuilder.append(userInfo.getBirdayMonth())
							.append(getString(R.string.month))
							.append(userInfo.getBirdayDay())
							.append(getString(R.string.date));
				} else {
					// With a known year the text is the zodiac for that year, followed by the full
					// date in parentheses.
					String birthdayDescription = DateUtils.getZodiac(this,
							userInfo.getBirdayYear());
					birthdayBuilder.append(birthdayDescription).append(" (")
							.append(userInfo.getBirdayYear())
							.append(getString(R.string.year))
							.append(userInfo.getBirdayMonth())
							.append(getString(R.string.month))
							.append(userInfo.getBirdayDay())
							.append(getString(R.string.date)).append(")");
				}
				birthdayView.setText(birthdayBuilder.toString());
			}

		}

		// Every control gets its listener here, after the prefill, so the form shows stored values
		// before any input is handled.
		findViewById(R.id.receiver_info).setOnClickListener(
				new ImproveInfoClickListener(this));
		profileScrollView.setOnClickListener(new LoginHideKeyboardClickListener(this));
		iconView.setOnClickListener(new ShowPanelClickListener(this));
		clearBtn.setOnClickListener(new LoginClearTextClickListener(this, nickNameView));
		girlView.setOnClickListener(new FemaleSelectClickListener(this, girlView, boyView));
		boyView.setOnClickListener(new MaleSelectClickListener(this, girlView, boyView));
		birthdayView.setOnClickListener(new ShowBirthdayPanelClickListener(this));
		skinTypeView.setOnClickListener(this);
		sensitiveSkinView.setOnClickListener(this);
		identityView.setOnClickListener(this);
		submitBtn.setOnClickListener(new NicknameSubmitClickListener(this, nickNameView));
		shadowView.setOnClickListener(new PanelDismissClickListener(this));
		
		// Wheels and head options are built last; onClick depends on initSkinWheels having set
		// singleSelectionView.
		initBirthdayWheels();
		initSkinWheels();
		initHeadOptions();
	}
	
	/**
	 * Year offset shared by updateDayWheel and the birthday confirm listener.
	 */
	public static final int BASE_YEAR = 1980;

	/**
	 * Initiate birthday wheels
	 */
	private void initBirthdayWheels() {
		WheelView yearWheel = (WheelView) findViewById(R.id.wheel_year);
		WheelView monthWheel = (WheelView) findViewById(R.id.wheel_month);
		WheelView dayWheel = (WheelView) findViewById(R.id.wheel_day);
		TextView cancelButton = (TextView) findViewById(R.id.wheel_cancel);
		TextView confirmButton = (TextView) findViewById(R.id.wheel_confirm);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		// The confirm listener receives the wheels in month, day, year order.
		confirmButton.setOnClickListener(new LoginBirthdayConfirmClickListener(this, monthWheel, dayWheel, yearWheel));

		// One listener watches both the year and month wheels.
		LoginBirthdayWheelChangeListener wheelScrolled = new LoginBirthdayWheelChangeListener(this, yearWheel,
				monthWheel, dayWheel);
		
		String[] dateArray = getResources().getStringArray(
				R.array.date);
		// Month names come from R.array.date; wheel index 0 is January.
		monthWheel.setAdapter(new StringWheelAdapter(this, dateArray, 0));
		monthWheel.setCurrentItem(0);
		monthWheel.addChangingListener(wheelScrolled);

		String[] yearArray = getResources().getStringArray(
				R.array.year);
		yearWheel.setAdapter(new StringWheelAdapter(this, yearArray, 0));
		yearWheel.setCurrentItem(0);
		yearWheel.addChangingListener(wheelScrolled);

		// Runs after the year and month adapters are set, so the day range matches their current
		// items.
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(0);

	}

	private void initSkinWheels() {
		skinTypeWheel = (WheelView) findViewById(R.id.wheel_skin_type);
		singleSelectionView = findViewById(R.id.wheel_single_selection);
		TextView cancelButton = (TextView) findViewById(R.id.wheel_skin_type_cancel);
		TextView confirmButton = (TextView) findViewById(R.id.wheel_skin_type_confirm);
		String[] skinArray = getResources().getStringArray(R.array.skin_type_array);
		String[] judgeArray = getResources().getStringArray(R.array.judge);
		String[] identityDesArray = getResources().getStringArray(R.array.identity_description_array);

		confirmButton.setOnClickListener(new PickerConfirmClickListener(this, skinArray, judgeArray,
				identityDesArray));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		skinTypeAdapter = new ArrayWheelAdapter<String>(this, skinArray);
		skinTypeAdapter.setTextSize(18);
		sensitiveAdapter = new ArrayWheelAdapter<String>(this, judgeArray);
		sensitiveAdapter.setTextSize(18);
		identityAdapter = new ArrayWheelAdapter<String>(this, identityDesArray);
		identityAdapter.setTextSize(18);
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDayWheel(WheelView yearWheel, WheelView month, WheelView day) {
		// Today's day of month is captured before it is reset to 1.
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 first prevents rollover: on the 31st, moving the calendar to April would
		// otherwise land in May.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Year wheel index 1 is BASE_YEAR, as the confirm listener saves it. For example, index 2
		// means 1981.
		calendar.set(Calendar.YEAR, BASE_YEAR - 1 + yearWheel.getCurrentItem());
		// The wheel index is used directly, since Calendar.MONTH is 0-based like the wheel.
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// For example, year index 21 (2000) with month index 1 gives 29 days for February.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setAdapter(new DayWheelAdapter(this, 1, maxDays, today - 1));
		// Keeps the chosen day, clamped to the new month. Index 30 (day 31) moved to a 30-day
		// month gives min(30, 31) - 1 = 29, which is day 30; the change is animated.
		day.setCurrentItem(Math.min(maxDays, day.getCurrentItem() + 1) - 1, true);
	}

	/**
	 * 隐藏软键盘
	 *
	 * @param v View
	 */
	void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only asks to hide the keyboard when the input manager is active.
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		v.requestFocus();
		v.setFocusable(true);
	}

	private void initHeadOptions() {
		// Gallery, camera and cancel buttons of the avatar panel; the pick listeners lead to the
		// request codes handled in onActivityResult.
		TextView fromLocal = (TextView) findViewById(R.id.from_gallery);
		TextView takePhoto = (TextView) findViewById(R.id.take_photo);
		TextView headOptionCancel = (TextView) findViewById(R.id.head_cancel);
		fromLocal.setOnClickListener(new AlbumPickClickListener(this));
		takePhoto.setOnClickListener(new CameraPickClickListener(this));
		headOptionCancel.setOnClickListener(new LoginPanelHideClickListener(this));
	}

	/**
	 * Built when the activity object is created, so it is ready before initProfileViews uses it.
	 */
	InputFilter nameFilter = new ByteLengthInputFilter(this);
	
	/**
	 * 显示更改个人信息
	 */
	final void showProfileForm() {
		// Swaps the login panel for the profile form; does nothing if either view is missing.
		if (profileScrollView != null && loginLayout != null) {
			loginLayout.setVisibility(View.GONE);
			profileScrollView.setVisibility(View.VISIBLE);
			
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any click first closes the soft keyboard.
		hideKeyboard(v);
		// Null until initSkinWheels has run, so clicks before the profile form is built only hide
		// the keyboard.
		if(singleSelectionView != null) {
			// Each open starts from the first item, whatever was chosen before.
			skinTypeWheel.setCurrentItem(0);
			if (v == skinTypeView) {
				skinTypeWheel.setAdapter(skinTypeAdapter);
				selectedPicker = SKIN_TYPE_PICKER;
			} else if (v == sensitiveSkinView) {
				skinTypeWheel.setAdapter(sensitiveAdapter);
				selectedPicker = SENSITIVE_PICKER;
			} else if (v == identityView) {
				skinTypeWheel.setAdapter(identityAdapter);
				selectedPicker = IDENTITY_PICKER;
			}
			// A new animation is built for every open, and showShadow then displays the panel.
			senceAnimation = new BarAnimation(singleSelectionView,
					1, false);
			showShadow();
		}
	}
	
	/**
	 * 下载用户头像
	 */
	private void downloadIcon(String sns) {
		// The download runs on a separate thread.
		LoginAvatarDownloadThread thread = new LoginAvatarDownloadThread(this, sns);
		thread.start();
	}

	/**
	 * Numeric day adapter with sans-serif text at size 16.
	 */
	private class DayWheelAdapter extends NumericWheelAdapter {
		int position, initialIndex;

		public DayWheelAdapter(Context context, int minValue, int maxValue,
		                       int current) {
			super(context, minValue, maxValue);
			initialIndex = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView,
		              ViewGroup parentView) {
			// Records the index of the item most recently rendered.
			position = index;
			return super.getItem(index, cachedView, parentView);
		}
	}

	/**
	 * Adapter for string based wheel.
	 */
	private class StringWheelAdapter extends ArrayWheelAdapter {
		/**
		 * Same role as DayWheelAdapter, but for string arrays; used for the month and year wheels.
		 */
		int position, initialIndex;

		public StringWheelAdapter(Context context, String[] items, int initalIndex) {
			super(context, items);
			this.initialIndex = initalIndex;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView,
				ViewGroup parentView) {
			this.position = index;
			return super.getItem(index, cachedView, parentView);
		}
	}
}
