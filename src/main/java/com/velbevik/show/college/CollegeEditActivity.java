/*
 * Builds and drives the personal profile editing screen: it fills the form from the cached
 * UserInfo, lets the user change avatar, nickname, gender, birthday, skin type, sensitivity and
 * identity, and sends the result to the server. Edits land in the shared userInfo object, and
 * updateAccount later copies that object into an UpdateAccountParam request. One bottom panel
 * (wheelContainer) with a single WheelView serves three option lists, and selectedWheelMode
 * records which list is loaded. The avatar is kept in localIconBitmap; saveProfile uploads it
 * first when one is held, otherwise it only updates the account. Server replies arrive through
 * onResult and are moved onto the UI thread.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UpdateAccountParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.wheel.ArrayWheelAdapter;
import com.velbevik.show.view.wheel.NumericWheelAdapter;
import com.velbevik.show.view.wheel.WheelView;
import com.velbevik.show.widget.CollegeLoadingLayout;

import java.util.Calendar;

/**
 * 编辑个人中心
 */
public class CollegeEditActivity extends BaseActivity implements View.OnClickListener, RPCClient.OnRequestListener {

	/**
	 * Base year of the birthday wheel: wheel item n stands for year START_YEAR - 1 + n, so item 1
	 * is 1980.
	 */
	public static final int START_YEAR = 1980;

	/**
	 * Values of selectedWheelMode, telling which option list the shared wheel currently shows.
	 */
	private static final int SKIN_TYPE_MODE = 0;

	private static final int IDENTITY_MODE = 1;

	private static final int SENSITIVE_MODE = 2;

	/**
	 * Avatar chosen locally or decoded from the stored local path; the activity recycles it in
	 * onDestroy, and saveProfile uploads it only while it is non-null and not recycled.
	 */
	Bitmap localIconBitmap;

	ImageView iconView;

	TextView birthdayText;

	TextView skinType;

	TextView sensitiveSkin;

	TextView identityDescription;

	View dateWheelView;

	View headOptionView;

	View shadowView;

	private View wheelContainer;

	WheelView skinTypeWheel;

	private ArrayWheelAdapter<String> skinTypeAdapter;

	private ArrayWheelAdapter<String> identityAdapter;

	private ArrayWheelAdapter<String> sensitiveAdapter;

	String[] skinTypes;

	String[] sensitiveOptions;

	String[] identityDescriptions;

	UserInfo userInfo;

	/**
	 * Holds one of SKIN_TYPE_MODE, IDENTITY_MODE or SENSITIVE_MODE, set by onClick before the
	 * panel opens.
	 */
	int selectedWheelMode;

	private CollegeLoadingLayout loadingLayout;

	/**
	 * Created anew in onClick for the option panel; showHeadOptions and hideHeadOptions do nothing
	 * while it is null.
	 */
	BarAnimation barAnimation = null;

	private final int maxNicknameLength = 30;

	InputFilter nicknameFilter = new NicknameLengthFilter(this);

	Handler handler = new Handler();

	/**
	 * Receiver fields are filled only from a 520 result of request 2340.
	 */
	String receiverName;

	String receiverPhone;

	String receiverPostcode;

	String receiverStreet;

	String receiverCity;

	/*
	 * @see com.velbevik.show.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance does not rebuild its form; it reports result 513 and closes at once.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.college_edit_activity);
			// The three arrays must be loaded before initViews, which indexes them with the stored
			// values and builds the wheel adapters from them.
			userInfo = UserConfig.getInstance().getUserInfo();
			skinTypes = getResources().getStringArray(R.array.skin_type_array);
			sensitiveOptions = getResources().getStringArray(R.array.judge);
			identityDescriptions = getResources().getStringArray(R.array.identity_description_array);
			initViews();
		}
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
		if (localIconBitmap != null) {
			localIconBitmap.recycle();
		}
	}

	/*
	 * @see
	 * com.velbevik.show.BaseActivity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 520 from request 2340 carries receiver fields; data is read without a null check
		// on this branch.
		if (requestCode == 2340 && resultCode == 520) {
			receiverName = data.getStringExtra("extra_receiver_name");
			receiverCity = data.getStringExtra("extra_receiver_city");
			receiverPhone = data.getStringExtra("extra_receiver_phone");
			receiverPostcode = data.getStringExtra("extra_receiver_postcode");
			receiverStreet = data.getStringExtra("extra_receiver_street");
		}
		// Any result for request 263 other than 3 opens the camera, which reports back under
		// request 261.
		if (requestCode == 263) {
			if (resultCode == 3) {
				return;
			} else {
				Config.getInstance().setFirstCamera(false);
				Intent intent = new Intent(this, ArcCamera.class);
				intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
				intent.putExtra("is_from_college", true);
				startActivityForResult(intent, 261);
			}
		}

		// Gallery (277) and camera (261) results share this path: on 520 the returned file is
		// decoded and becomes the new avatar; a failed decode leaves the old one.
		if (requestCode == 277 || requestCode == 261) {
			if (resultCode == 520 && data != null) {
				String path = data.getStringExtra("extra_college_icon_path");
				if (path != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						iconView.setImageBitmap(bitmap);
						localIconBitmap = bitmap;
					}
				}
			}
		}
	}

	final void saveProfile() {
		// Without a usable bitmap there is nothing to upload, so the account is updated straight
		// away; otherwise the upload thread takes over.
		if (localIconBitmap == null || localIconBitmap.isRecycled()) {
			updateAccount();
		} else {
			new ProfileUploadThread(this).start();
		}
	}

	private void initViews() {
		findViewById(R.id.college_edit).setOnClickListener(new ViewToggleClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new BackPressClickListener(this));
		findViewById(R.id.receiver_info).setOnClickListener(new ReceiverEditClickListener(this));
		new TextView(this);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.personal_edit));
		iconView = (ImageView) findViewById(R.id.icon);
		EditText nicknameEdit = (EditText) findViewById(R.id.nick_name);
		ImageView femaleView = (ImageView) findViewById(R.id.female);
		ImageView maleView = (ImageView) findViewById(R.id.male);
		birthdayText = (TextView) findViewById(R.id.birthday);
		skinType = (TextView) findViewById(R.id.tv_skin_type);
		sensitiveSkin = (TextView) findViewById(R.id.tv_sensitive_skin);
		identityDescription = (TextView) findViewById(R.id.tv_identity_description);
		ImageView clearView = (ImageView) findViewById(R.id.clear);
		View finishView = findViewById(R.id.finish);
		dateWheelView = findViewById(R.id.wheel_date);
		wheelContainer = findViewById(R.id.wheel_single_selection);
		headOptionView = findViewById(R.id.head_option);
		shadowView = findViewById(R.id.shadow);
		loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);

		if (userInfo != null) {
			if (userInfo.getNickname() != null) {
				nicknameEdit.setText(userInfo.getNickname());
			}
			// Only an exact match with the localized male string switches the highlight to male;
			// null or any other value keeps the layout's default selection.
			if (userInfo.getGender() != null && userInfo.getGender().equals(getString(R.string.male))) {
				femaleView.setImageResource(R.drawable.girl_normal);
				femaleView.setBackgroundColor(Color.WHITE);
				maleView.setImageResource(R.drawable.boy_select);
				maleView.setBackgroundColor(0xFF52CCE2);
			}
			// A server icon wins over a local file path; it is loaded on a background thread.
			if (userInfo.getIcon() != null) {
				uploadIcon(userInfo.getIcon());
			} else if (userInfo.getLocalIcon() != null) {
				localIconBitmap = BitmapFactory.decodeFile(userInfo.getLocalIcon());
				if (localIconBitmap != null) {
					iconView.setImageBitmap(localIconBitmap);
				}
			}
			// The birthday is shown only when year, month and day are all non-zero. A year of -1
			// shows month and day only; otherwise the zodiac of the year comes first, e.g. 1990,
			// 5, 3 gives zodiac, then "(1990" year-label "5" month-label "3" date-label ")".
			if (userInfo.getBirdayYear() != 0 && userInfo.getBirdayMonth() != 0 && userInfo.getBirdayDay() != 0) {
				String birthday;
				if (userInfo.getBirdayYear() == -1) {
					birthday = new StringBuilder(String.valueOf(userInfo.getBirdayMonth())).append(getString(R.string.month))
							.append(userInfo.getBirdayDay()).append(getString(R.string.date)).toString();
				} else {
					String zodiac = DateUtils.getZodiac(this, userInfo.getBirdayYear());
					birthday = new StringBuilder(String.valueOf(zodiac)).append(" (").append(userInfo.getBirdayYear())
							.append(getString(R.string.year)).append(userInfo.getBirdayMonth()).append(getString(R.string.month))
							.append(userInfo.getBirdayDay()).append(getString(R.string.date)).append(")").toString();
				}
				birthdayText.setText(birthday);
			}
			// Skin, sensitivity and identity are stored as decimal index strings into their
			// arrays, so a value that is not a number or lies outside the array throws here. Null
			// or empty leaves the text blank and stores "0" in userInfo.
			if (userInfo.getSkin() != null && !userInfo.getSkin().isEmpty()) {
				skinType.setText(skinTypes[Integer.valueOf(userInfo.getSkin())]);
			} else {
				userInfo.setSkin("0"); // default value for skin type
			}
			if (userInfo.getSensitive() != null && !userInfo.getSensitive().isEmpty()) {
				sensitiveSkin.setText(sensitiveOptions[Integer.valueOf(userInfo.getSensitive())]);
			} else {
				userInfo.setSensitive("0"); // default value for sensitive skin
			}
			if (userInfo.getIdentity() != null && !userInfo.getIdentity().isEmpty()) {
				identityDescription.setText(identityDescriptions[Integer.valueOf(userInfo.getIdentity())]);
			} else {
				userInfo.setIdentity("0"); // default value for identity
			}
		}

		// The nickname field gets the length filter before the finish listener is attached, so
		// typed text is limited from the start.
		nicknameEdit.setFilters(new InputFilter[] { nicknameFilter });
		finishView.setOnClickListener(new NicknameSaveClickListener(this, nicknameEdit));
		iconView.setOnClickListener(new PanelShowClickListener(this));
		clearView.setOnClickListener(new ClearTextClickListener(this, nicknameEdit));
		femaleView.setOnClickListener(new FemaleGenderClickListener(this, femaleView, maleView));
		maleView.setOnClickListener(new MaleGenderClickListener(this, femaleView, maleView));
		birthdayText.setOnClickListener(new BarShowClickListener(this));
		skinType.setOnClickListener(this);
		sensitiveSkin.setOnClickListener(this);
		identityDescription.setOnClickListener(this);
		shadowView.setOnClickListener(new BarHideClickListener(this));
		// Wheels are built after the stored values are applied, since initDateWheels reads the
		// birthday from userInfo.
		initDateWheels();
		initSkinWheels();
		bindHeadOptionListeners();
	}

	/**
	 * Hides the soft keyboard, if it is shown, using the tapped view's window, then moves focus to
	 * that view so the text field loses it.
	 */
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		v.requestFocus();
		v.setFocusable(true);
	}

	private void bindHeadOptionListeners() {
		TextView galleryButton = (TextView) findViewById(R.id.from_gallery);
		TextView takePhotoButton = (TextView) findViewById(R.id.take_photo);
		TextView cancelButton = (TextView) findViewById(R.id.head_cancel);
		galleryButton.setOnClickListener(new AlbumClickListener(this));
		takePhotoButton.setOnClickListener(new CameraClickListener(this));
		cancelButton.setOnClickListener(new PanelHideClickListener(this));
	}

	private void uploadIcon(String iconPathOnServer) {
		new AvatarDownloadThread(this, iconPathOnServer).start();
	}

	/**
	 * Each non-null string field of userInfo is copied into the request and null ones are left
	 * out. The three birthday numbers are always sent, including 0 or -1. The reply comes back
	 * through onResult.
	 */
	final void updateAccount() {
		String str_userid = userInfo.getUserId();
		String str_nickname = userInfo.getNickname();
		String str_gender = userInfo.getGender();

		int int_birday_year = userInfo.getBirdayYear();
		int int_birday_month = userInfo.getBirdayMonth();
		int int_birday_day = userInfo.getBirdayDay();

		String str_province = userInfo.getProvince();
		String str_city = userInfo.getCity();
		String str_phone = userInfo.getPhoneNum();

		String str_address_province = userInfo.getAddressProvince();
		String str_address_city = userInfo.getAddressCity();
		String str_address_region = userInfo.getAddressRegion();
		String str_address_street = userInfo.getAddressStreet();
		String str_address_postcode = userInfo.getAddressPostcode();
		String str_name = userInfo.getName();
		String str_skin = userInfo.getSkin();
		String str_identity = userInfo.getIdentity();
		String str_sensitive = userInfo.getSensitive();
		UpdateAccountParam mParam = new UpdateAccountParam(this);
		if (str_userid != null) {
			mParam.setUserid(str_userid);
		}
		if (str_nickname != null) {
			mParam.setNickname(str_nickname);
		}
		if (str_gender != null) {
			mParam.setGender(str_gender);
		}
		if (str_province != null) {
			mParam.setProvince(str_province);
		}
		if (str_city != null) {
			mParam.setCity(str_city);
		}
		if (str_phone != null) {
			mParam.setPhone(str_phone);
		}
		if (str_address_province != null) {
			mParam.setAddress_province(str_address_province);
		}
		if (str_address_city != null) {
			mParam.setAddress_city(str_address_city);
		}
		if (str_address_region != null) {
			mParam.setAddress_region(str_address_region);
		}
		if (str_address_street != null) {
			mParam.setAddress_street(str_address_street);
		}
		if (str_address_postcode != null) {
			mParam.setAddress_postcode(str_address_postcode);
		}
		if (str_name != null) {
			mParam.setName(str_name);
		}
		if (str_skin != null) {
			mParam.setSkin(str_skin);
		}
		if (str_sensitive != null) {
			mParam.setSensitive(str_sensitive);
		}
		if (str_identity != null) {
			mParam.setIdentity(str_identity);
		}
		mParam.setBirday_year(int_birday_year);
		mParam.setBirday_month(int_birday_month);
		mParam.setBirday_day(int_birday_day);

		RPCClient.getInstance().requestUpdateAccount(mParam, this);
	}

	private void initDateWheels() {
		final WheelView mYear = (WheelView) findViewById(R.id.wheel_year);
		final WheelView mMonth = (WheelView) findViewById(R.id.wheel_month);
		final WheelView mDay = (WheelView) findViewById(R.id.wheel_day);
		TextView cancelButton = (TextView) findViewById(R.id.wheel_cancel);
		final TextView confirmButton = (TextView) findViewById(R.id.wheel_confirm);

		TextView.OnClickListener listener = new DismissClickListener(this);
		cancelButton.setOnClickListener(listener);

		TextView.OnClickListener listener2 = new BirthdayConfirmClickListener(this, mMonth, mDay, mYear);
		confirmButton.setOnClickListener(listener2);

		// add listeners
		BirthdayWheelChangeListener wheelListener = new BirthdayWheelChangeListener(this, mYear, mMonth, mDay);

		// The month wheel item is month - 1, so a stored 5 selects item 4; without a stored month
		// it stays on item 0.
		String[] array_date = getResources().getStringArray(R.array.date);
		SansStringWheelAdapter monthAdapter = new SansStringWheelAdapter(CollegeEditActivity.this, array_date, 0);
		mMonth.setAdapter(monthAdapter);
		mMonth.setCurrentItem(0);
		mMonth.addChangingListener(wheelListener);
		if (userInfo != null && userInfo.getBirdayMonth() > 0)
			mMonth.setCurrentItem(userInfo.getBirdayMonth() - 1);
		String[] array_year = getResources().getStringArray(R.array.year);
		SansStringWheelAdapter yearAdapter = new SansStringWheelAdapter(CollegeEditActivity.this, array_year, 0);
		mYear.setAdapter(yearAdapter);
		// Default year item 11 is 1990 under the mapping base START_YEAR - 1. A stored year of
		// 1980 or later selects year + 1 - START_YEAR, e.g. 1995 gives item 16.
		mYear.setCurrentItem(11);
		mYear.addChangingListener(wheelListener);
		if (userInfo != null && userInfo.getBirdayYear() >= START_YEAR)
			mYear.setCurrentItem(userInfo.getBirdayYear() + 1 - START_YEAR);

		// -1 means the birth year is not set
		if (userInfo != null && userInfo.getBirdayYear() == -1)
			mYear.setCurrentItem(0);

		// Month and year must be set before this call, since the day wheel's length depends on
		// them. The stored day is applied only afterwards, once the day adapter exists.
		updateDayWheel(mYear, mMonth, mDay);

		mDay.setCurrentItem(0);
		if (userInfo != null && userInfo.getBirdayDay() > 0)
			mDay.setCurrentItem(userInfo.getBirdayDay() - 1);
	}

	/**
	 * A single WheelView serves all three option lists; onClick swaps in the matching adapter, and
	 * cancel and confirm are shared.
	 */
	private void initSkinWheels() {
		skinTypeWheel = (WheelView) findViewById(R.id.wheel_skin_type);
		TextView cancelButton = (TextView) findViewById(R.id.wheel_skin_type_cancel);
		TextView confirmButton = (TextView) findViewById(R.id.wheel_skin_type_confirm);

		confirmButton.setOnClickListener(new WheelConfirmClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));

		skinTypeAdapter = new ArrayWheelAdapter<String>(this, skinTypes);
		skinTypeAdapter.setTextSize(18);

		sensitiveAdapter = new ArrayWheelAdapter<String>(this, sensitiveOptions);
		sensitiveAdapter.setTextSize(18);

		identityAdapter = new ArrayWheelAdapter<String>(this, identityDescriptions);
		identityAdapter.setTextSize(18);
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDayWheel(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set before year and month so that a current date such as the 31st cannot roll
		// the month forward when a shorter month is set.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The year index maps from START_YEAR as the confirm listener saves it (item 1 is 1980), so
		// the day count follows the chosen year, which affects only February in leap years.
		calendar.set(Calendar.YEAR, START_YEAR - 1 + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// Example: year item 21 gives 2000 and month item 1 gives February, so maxDays is 29. The
		// initial value passed is always 0 because the day was fixed to 1 above.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		SansNumericWheelAdapter dayAdapter = new SansNumericWheelAdapter(CollegeEditActivity.this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		day.setAdapter(dayAdapter);
		// set current item
		day.setCurrentItem(Math.min(maxDays, day.getCurrentItem() + 1) - 1, true);
	}

	/**
	 * Numeric day adapter at text size 18 in a fixed sans-serif typeface; position records the
	 * last index whose view was requested.
	 */
	private class SansNumericWheelAdapter extends NumericWheelAdapter {

		int position;

		int initialValue;

		public SansNumericWheelAdapter(Context context, int startValue, int endValue, int initialValue) {
			super(context, startValue, endValue);
			this.initialValue = initialValue;
			setTextSize(18);
		}

		/**
		 * 调整该方法，使时间数据的字体消除系统影响
		 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * String adapter used for the month and year wheels, with the same 18-size sans-serif text;
	 * position records the last index requested.
	 */
	private class SansStringWheelAdapter extends ArrayWheelAdapter {

		int position;

		int initialIndex;

		public SansStringWheelAdapter(Context context, String[] items, int initialIndex) {
			super(context, items);
			this.initialIndex = initialIndex;
			setTextSize(18);
		}

		/**
		 * 调整该方法，使时间数据的字体消除系统影响
		 */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	final void showLoading() {
		// Stops any running indicator first so that a repeated call restarts it rather than
		// stacking.
		hideLoading();
		if (loadingLayout != null) {
			loadingLayout.startLoading();
			loadingLayout.showShadow();
		}
	}

	final void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.stopLoading();
			loadingLayout.hideShadow();
		}
	}

	/**
	 * The shadow and the sliding panel always open and close together; both depend on barAnimation
	 * having been created.
	 */
	final void showHeadOptions() {
		if (shadowView != null && barAnimation != null) {
			shadowView.setVisibility(View.VISIBLE);
			barAnimation.show(true);
		}
	}

	final void hideHeadOptions() {
		if (shadowView != null && barAnimation != null) {
			shadowView.setVisibility(View.GONE);
			barAnimation.hide(true);
		}
	}

	/*
	 * @see com.velbevik.show.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open panel and leaves the screen only when none is shown.
		if (shadowView != null && shadowView.isShown() && barAnimation != null && barAnimation.isShowing()) {
			hideHeadOptions();
		} else {
			super.onBackPressed();
		}
	}

	/*
	 * @see
	 * com.velbevik.show.server.RPCClient.OnRequestListener#onResult(int,
	 * int, int, java.lang.Object)
	 */
	@Override
	public void onResult(final int recode, final int requestCode, final int taskId, final Object response) {
		// Replies may arrive off the UI thread, so each known request code posts its handler with
		// runOnUiThread; other codes are ignored.
		switch (requestCode) {
		case 305:

			runOnUiThread(new UpdateAccountResultRunnable(this, recode, response));

			break;
		case 322:

			runOnUiThread(new UploadProfileResultRunnable(this, recode, response));

			break;
		default:
			break;
		}
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		hideKeyboard(v);
		// Without the panel layout there is nothing to show, so the tap is dropped after the
		// keyboard is hidden.
		if (wheelContainer == null) {
			return;
		}

		if (v == skinType) {
			skinTypeWheel.setAdapter(skinTypeAdapter);
			// The stored index preselects the wheel. A value that cannot be parsed is ignored, and
			// the wheel keeps its previous position.
			try {
				skinTypeWheel.setCurrentItem(Integer.valueOf(userInfo.getSkin()));
			} catch (Exception e) {
				// Nothing to do
			}
			selectedWheelMode = SKIN_TYPE_MODE;
		} else if (v == sensitiveSkin) {
			skinTypeWheel.setAdapter(sensitiveAdapter);
			try {
				skinTypeWheel.setCurrentItem(Integer.valueOf(userInfo.getSensitive()));
			} catch (Exception e) {
				// nothing to do
			}
			selectedWheelMode = SENSITIVE_MODE;
		} else if (v == identityDescription) {
			skinTypeWheel.setAdapter(identityAdapter);
			try {
				skinTypeWheel.setCurrentItem(Integer.valueOf(userInfo.getIdentity()));
			} catch (Exception e) {
				// nothing to do
			}
			selectedWheelMode = IDENTITY_MODE;
		}
		// A new animation is built on every tap, so showHeadOptions always has one for the wheel
		// panel.
		barAnimation = new BarAnimation(wheelContainer, 1, false);
		showHeadOptions();

	}

}
