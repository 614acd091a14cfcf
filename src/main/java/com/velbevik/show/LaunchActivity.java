/*
 * Runs the app's splash screen and first-run welcome flow. onCreate starts the startup hooks and a
 * cache-clean thread, and reads an optional photo id from the launch URI. It then either shows a
 * clause dialog that cannot be cancelled, or calls decideNextPage directly. decideNextPage picks
 * one of two paths: a timed countdown through the handler, or, when the "force_first" extra is
 * set, a swipeable welcome pager. Either way it sends a device-token request, and onResult uses
 * the reply to fill Config and start image-fetch threads. goToStart ends the flow, and helper
 * listener and handler classes call back into the package-private methods here.
 */
package com.velbevik.show;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sdkinit.SdkInitializer;

import com.velbevik.show.data.StartupTrigger;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ActionUrlInfo;
import com.velbevik.show.server.data.BackgroundInfo;
import com.velbevik.show.server.data.DeviceTokenInfo;
import com.velbevik.show.server.data.DownloadAppInfo;
import com.velbevik.show.server.data.DynamicAdInfo;
import com.velbevik.show.server.data.FavouriteInfo;
import com.velbevik.show.server.data.FunctionInfo;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.server.data.HairIconInfo;
import com.velbevik.show.server.data.PromotionInfo;
import com.velbevik.show.server.data.RecommendInfo;
import com.velbevik.show.server.data.ShareBannerInfo;
import com.velbevik.show.server.data.UpdateDeviceTokenParam;
import com.velbevik.show.server.data.UpdateDeviceTokenRes;
import com.velbevik.show.server.data.VersionInfo;
import com.velbevik.show.theards.ActionThread;
import com.velbevik.show.theards.AppThread;
import com.velbevik.show.theards.BackgroundThread;
import com.velbevik.show.theards.FavouriteThread;
import com.velbevik.show.theards.FunctionThread;
import com.velbevik.show.theards.GroupIconThread;
import com.velbevik.show.theards.HairIconThread;
import com.velbevik.show.theards.ModuleThread;
import com.velbevik.show.theards.PromotionThread;
import com.velbevik.show.theards.RecommendThread;
import com.velbevik.show.theards.ShareBannerThread;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.PageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LaunchActivity extends BaseActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, RPCClient.OnRequestListener {

	/**
	 * Handler message codes. MSG_DELAYED_NEXT is posted when the startCountdown delay ends.
	 * MSG_NEXT comes from showPromotion, sent at once when no promotion is valid or after the
	 * promotion display time.
	 */
	private static final int MSG_NEXT = 1;
	private static final int MSG_DELAYED_NEXT = 2;

	/**
	 * The promotion image stays 1500 ms the first time it is shown and 1000 ms after that. The
	 * countdown lasts 3000 ms, or 4000 ms when Common.isMobileFastNetwork is true.
	 */
	private static final int PROMOTION_DELAY_FIRST_MS = 1500;
	private static final int PROMOTION_DELAY_MS = 1000;
	private static final int DELAY_NORMAL_MS = 3000;
	private static final int DELAY_MOBILE_MS = 4000;

	private static final String TAG = LaunchActivity.class.getSimpleName();

	private View welcomeLayout;

	private TextView defaultLoading;
	private ImageView promotionImage;
	/**
	 * Decoded in showWelcomePager from the cached download-app icon. Non-null selects the six-page
	 * pager and fills page 4.
	 */
	private Bitmap launchAdBitmap = null;
	private ViewPager themePager;
	private PageIndicator pageIndicator;
	/**
	 * Created only when page 4 of the six-page pager is instantiated, so it stays null on the
	 * five-page path. goToStart reads it to set the download_app extra.
	 */
	private CheckBox installCheckBox;
	View defaultLayout;
	/**
	 * Set in decideNextPage. onResult processes the download-app offer only when it is true.
	 */
	boolean downloadAppEnabled = false;
	private int photoId = 0;

	private int reserved = 0;
	/**
	 * requestStartTime is stamped just before the device-token request. onResult turns the elapsed
	 * time into loadSeconds, counted in 500 ms steps.
	 */
	private int loadSeconds = 0;
	private long requestStartTime = 0;

	/**
	 * Built with this activity, so its messages can drive the next step of the splash flow.
	 */
	final Handler handler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cn.launch.Launcher.launch(this);
		SdkInitializer.initSdk(this);
		StartupTrigger.start(this);
		// The layout must be set before initViews, because initViews calls setOnClickListener on a
		// found view and would fail on a null lookup.
		setContentView(R.layout.welcome_page);

		initViews();
		Uri uri = getIntent().getData();
		// photoId stays 0 unless the launch URI has an integer "id" query parameter. It is forwarded to
		// StartActivity in goToStart.
		if (uri != null && uri.getQueryParameter("id") != null) {
			try {
				photoId = Integer.parseInt(uri.getQueryParameter("id"));
			} catch (NumberFormatException e) {
				photoId = 0;
			}
		}
		// Started before the clause check, so the cache cleanup runs whether or not the dialog is
		// shown.
		startBackgroundInit();
		// The clause comes first while it is wanted; its confirm button goes on to decideNextPage.
		if (Config.getInstance().isNeedShowClause()) {
			showClauseDialog();
		} else {
			decideNextPage();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * pageIndicator is assigned in showWelcomePager, which also registers this listener, so it is
	 * set whenever this callback fires.
	 */
	@Override
	public void onPageSelected(int index) {
		pageIndicator.setPageIndex(index);
	}

	@Override
	public void onResult(int resultCode, int apiAction, int sequenceId, Object result) {
		if (resultCode != 0) {
			switch (apiAction) {
			case 112:
				if (resultCode == 200) {
					// The cast applies to the difference before dividing. For example, 1700 ms
					// gives 1700/500 = 3, plus 1, so 4. Any wait of 10000 ms or more gives 21 or
					// above and is capped to 20.
					loadSeconds = (int)(System.currentTimeMillis() - requestStartTime) / 500 + 1;
					if (loadSeconds > 20) {
						loadSeconds = 20;
					}
					// The timing event is reported only on Wi-Fi or fast mobile networks. Other
					// connections send nothing.
					if (Common.isWifiConnected(this)) {
						MobclickAgent.onEvent(this, "monitor_velbevik_wifi", "" + loadSeconds);
					} else if (Common.isMobileFastNetwork(this)) {
						MobclickAgent.onEvent(this, "monitor_velbevik_3g", "" + loadSeconds);
					}
					UpdateDeviceTokenRes res = (UpdateDeviceTokenRes) result;
					// The reply body must carry code 1 and a non-null info block. Otherwise Config
					// keeps what was stored from earlier launches.
					if (res != null && res.getCode() == 1) {
						DeviceTokenInfo tokenInfo = res.getInfo();
						if (tokenInfo != null) {
							Config.getInstance().setIsShowAppbar(tokenInfo.getShowappbar() == 1);
							Config.getInstance().setIsShowGirlCollege(tokenInfo.getShownsxy() == 1);
							Config.getInstance().setGirlpromotionver(tokenInfo.getGirlpromotionver());
							Config.getInstance().setHairVer(tokenInfo.getHairversion());
							Config.getInstance().setPuzzleVer(tokenInfo.getPuzzleversion());
							Config.getInstance().setHairunlockurl(tokenInfo.getHairunlockurl());

							// The download-app offer is refreshed only when decideNextPage allowed
							// it and Wi-Fi is up. Otherwise the stored download-app state is left
							// as it was.
							if (downloadAppEnabled) {
								if (Common.isWifiConnected(this)) {
									handleDownloadAppInfo(tokenInfo.getDownloadapp());
								}
							}
							// Each handler below follows the same pattern: store the first list
							// entry in Config and start a thread for its image. An empty or null
							// list clears the matching valid flag.
							handlePromotionInfo(tokenInfo.getPromotions());

							// 自定义APP功能功能项
							handleFunctionInfo(tokenInfo.getFunctions());

							handleModuleInfo(tokenInfo.getModules());
							handleFavouriteInfo(tokenInfo.getFavourite());
							handleActionInfo(tokenInfo.getActions());
							handleRecommendInfo(tokenInfo.getRecommend());
							// 背景图
							handleBackgroundInfo(tokenInfo.getBackground());
							// 标签
							handleGroupIconInfo(tokenInfo.getGroupIcon());
							// 版本号
							handleVersionInfo(tokenInfo.getAppversion());
							// 美发
							handleHairIconInfo(tokenInfo.getHairicon());
							handleShareBannerInfo(tokenInfo.getSavesharebanner());
						}
					}
				}
				break;
			}
		}
	}

	private void initViews() {
		defaultLayout = findViewById(R.id.default_layout);
		promotionImage = (ImageView) findViewById(R.id.promotion_image);
		// Tapping the promotion image is routed to SplashClickListener, which gets this activity
		// to act on.
		promotionImage.setOnClickListener(new SplashClickListener(this));
		welcomeLayout = findViewById(R.id.welcome_layout);

		defaultLoading = (TextView) findViewById(R.id.default_loading);

	}

	/**
	 * Package-private so the clause confirm listener can resume the launch. Whichever path is
	 * taken, the device-token request is always sent at the end.
	 */
	final void decideNextPage() {
		// Read once the launch goes on (not while the clause waits), and used later in onResult to
		// decide whether to process the download-app offer.
		downloadAppEnabled = Config.getInstance().updateLastVersionCode();
		// Without the "force_first" extra, the timed splash runs. With it, the welcome pager is
		// shown instead and no countdown message is posted.
		if (!getIntent().getBooleanExtra("force_first", false)) {
			startCountdown();
		} else {
			// 显示引导页
			showWelcomePager();
		}
		// Sets the analytics session continuation to 1000 * 60 * 5 = 300000 ms, which is five
		// minutes.
		MobclickAgent.setSessionContinueMillis(1000 * 60 * 5);
		requestDeviceToken();
	}

	/**
	 * The dialog spans the full display width and ignores back presses and outside touches. Only
	 * its confirm and cancel controls can close it. Both listeners get the dialog, and confirm
	 * also gets the "do not show again" checkbox.
	 */
	private void showClauseDialog() {

		Dialog dialog = new Dialog(this, R.style.ClauseDialog);
		dialog.setContentView(R.layout.clause_dialog);
		dialog.setTitle(R.string.clause_title);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		CheckBox notShowCheckBox = (CheckBox) dialog.findViewById(R.id.tooltip_not_show);

		Button dialogConfirm = (Button) dialog.findViewById(R.id.tooltip_ok);
		dialogConfirm.setOnClickListener(new ClauseConfirmListener(this, notShowCheckBox, dialog));

		TextView dialogCancel = (TextView) dialog.findViewById(R.id.tooltip_no);
		dialogCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		dialogCancel.setOnClickListener(new ClauseCancelListener(this, dialog));

		dialog.show();
	}

	/**
	 * Hides the splash views, then sizes the pager. It uses six pages when a download-app offer is
	 * valid, its package is not installed, and its cached icon decodes. Otherwise it uses five
	 * pages.
	 */
	final void showWelcomePager() {
		if (defaultLayout != null) {
			defaultLayout.setVisibility(View.GONE);
		}
		if (promotionImage != null) {
			promotionImage.setVisibility(View.GONE);
		}

		themePager = (ViewPager) findViewById(R.id.theme_pager);

		// 读取缓存的广告图片
		if (Config.getInstance().getDownloadAppValid() && !ApkUtil.isAppInstalled(getApplicationContext(),
				Config.getInstance().getDownloadAppPackageName())) {
			// The cached icon file is named by the MD5 of the icon URL's bytes, inside
			// Common.SERVER_DIR_PATH. decodeFile returns null for a missing or unreadable file,
			// which leads to the five-page branch.
			String iconUrl = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(Config.getInstance().getDownloadAppIcon().getBytes());
			if (iconUrl != null && iconUrl.length() != 0) {
				launchAdBitmap = BitmapFactory.decodeFile(iconUrl);
			}
		}

		if (launchAdBitmap != null) {
			MobclickAgent.onEvent(this, "overall_LaunchAdShow");
			themePager.setAdapter(new LaunchButtonHolder(6));
			themePager.setOnPageChangeListener(this);
			// 初始化page indicator
			pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
			pageIndicator.setPageCount(6);
		} else {
			// Clearing the flag here makes goToStart send download_app false, since no ad page and
			// no checkbox exist.
			Config.getInstance().setDownloadAppValid(false);
			themePager.setAdapter(new LaunchButtonHolder(5));
			themePager.setOnPageChangeListener(this);
			// 初始化page indicator
			pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
			pageIndicator.setPageCount(5);
		}
		// 创建桌面快捷图标
		createShortcut(this, R.drawable.ic_launcher, R.string.app_name);
	}

	/**
	 * 
	 * description: 创建桌面快捷图标
	 */
	private void createShortcut(Activity activity, int iconResId, int appnameResId) {
		// The request is a broadcast to the launcher's install-shortcut action. The shortcut
		// appears only if the home launcher handles it.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(appnameResId));

		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// 快捷方式的图标
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(),
				iconResId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 快捷方式的动作
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// The target is the package name plus the class name relative to the package. For example,
		// "com.velbevik.show" + "." + "LaunchActivity" points the shortcut back at this activity.
		ComponentName comp = new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName());
		shortcutIntent.setComponent(comp);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		activity.sendBroadcast(shortcut);
	}

	/**
	 * Package-private so the handler and listener classes can end the splash. handlePromotion is
	 * passed through to StartActivity unchanged.
	 */
	final void goToStart(boolean handlePromotion) {
		// With "force_first", the activity only finishes, returning to whoever started it, with no
		// new activity and no slide animation.
		if (!getIntent().getBooleanExtra("force_first", false)) {
			Intent intent = new Intent(this, StartActivity.class);
			intent.putExtra("photo_id", photoId);
			// download_app is true only when the offer is still valid, the ad page was built, and
			// its checkbox is checked.
			if (Config.getInstance().getDownloadAppValid() && installCheckBox != null && installCheckBox.isChecked()) {
				intent.putExtra("download_app", true);
			} else {
				intent.putExtra("download_app", false);
			}
			intent.putExtra("handle_promotion", handlePromotion);
			startActivity(intent);
		}
		// overridePendingTransition must come right after startActivity and finish to affect this
		// transition.
		finish();
		if (!getIntent().getBooleanExtra("force_first", false)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Shows the channel icon, if any, then posts MSG_DELAYED_NEXT after 3000 ms, or 4000 ms on a
	 * fast mobile network.
	 */
	private void startCountdown() {
		showFirstIcon();
		int delay = DELAY_NORMAL_MS;
		if (Common.isMobileFastNetwork(this)) {
			delay = DELAY_MOBILE_MS;
		}
		if (handler != null) {
			handler.sendEmptyMessageDelayed(MSG_DELAYED_NEXT, delay);
		}
	}

	/**
	 * Package-private so the handler can call it. With no valid promotion, MSG_NEXT is sent at
	 * once. Otherwise the default layout fades out, the cached image is shown, and MSG_NEXT is
	 * posted after the display time.
	 */
	final void showPromotion() {
		if (!Config.getInstance().getPromotionValid()) {
			if (handler != null) {
				handler.sendEmptyMessage(MSG_NEXT);
			}
		} else {
			if (defaultLayout != null) {
				Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
				fadeAnimation.setAnimationListener(new SplashAnimationEndListener(this));
				defaultLayout.startAnimation(fadeAnimation);
			}

			MobclickAgent.onEvent(this, "overall_splashshow");
			String iconUrl = Common.SERVER_DIR_PATH + "/" + MD5Utils.md5OfBytes(Config.getInstance().getPromotionIcon().getBytes());
			if (iconUrl != null && iconUrl.length() != 0) {
				// If the cached file is missing, the image view is left unchanged, but the same
				// delay still applies.
				Bitmap bitmap = BitmapFactory.decodeFile(iconUrl);
				if (bitmap != null && this.promotionImage != null) {
					promotionImage.setImageBitmap(bitmap);
				}
			}

			int time = PROMOTION_DELAY_MS;

			// The longer first-show delay applies once, because the flag is cleared right away.
			// Later launches get 1000 ms.
			if (Config.getInstance().isPromotionFirstShow()) {
				time = PROMOTION_DELAY_FIRST_MS;
				Config.getInstance().setPromotionFirstShow(false);
			}

			if (handler != null) {
				handler.sendEmptyMessageDelayed(MSG_NEXT, time);
			}
		}
	}

	/**
	 * Shows the first_icon view only for one specific channel value. A null or empty channel
	 * returns without touching the view.
	 */
	private void showFirstIcon() {
		String channel = Common.getChannel(this);
		if (channel == null || channel.length() == 0) {
			return;
		}
		if (channel.equals("00_360SHOUJIZHUSHOU")) {
			((ImageView) findViewById(R.id.first_icon)).setImageResource(R.drawable.ic_starter_360);
			findViewById(R.id.first_icon).setVisibility(View.VISIBLE);
		}
	}

	private void startBackgroundInit() {
		new CacheCleanThread(this).start();
	}

	/**
	 * The no-network event is only logged, and the request is still sent. The start time stored
	 * here is what onResult measures against.
	 */
	private void requestDeviceToken() {
		if (!NetworkUtils.isNetworkConnected(this)) {
			MobclickAgent.onEvent(this, "monitor_velbevik_nonetwork");
		}
		requestStartTime = System.currentTimeMillis();
		UpdateDeviceTokenParam param = new UpdateDeviceTokenParam(this);
		param.setCpu(Common.getArmInfo());
		// The user id is attached only when logged in, so anonymous devices send the param without
		// it.
		if (UserConfig.getInstance().isLoggedIn()) {
			param.setUserid(UserConfig.getInstance().getUserId());
		}
		RPCClient.getInstance().requestUpdateDeviceToken(param, this);
	}

	/**
	 * Works out the "new" flag from the first entry. Stored valid false marks it new. A stored URL
	 * of "a" with an incoming "b" marks it new, and matching URLs do not. An empty list sets both
	 * flags false. An empty incoming URL clears only "new" and saves nothing.
	 */
	private void handleModuleInfo(List<DynamicAdInfo> moduleList) {
		if (moduleList == null || moduleList.size() == 0) {
			Config.getInstance().setModuleValid(false);
			Config.getInstance().setModuleNew(false);
		} else {
			String url = moduleList.get(0).getUrl();
			if (url == null || url.length() == 0) {
				Config.getInstance().setModuleNew(false);
			} else {
				if (!Config.getInstance().getModuleValid()) {
					Config.getInstance().setModuleNew(true);
				} else {
					String moduleUrl = Config.getInstance().getModuleUrl();
					if (moduleUrl == null || moduleUrl.length() == 0) {
						Config.getInstance().setModuleNew(true);
					} else {
						if (!url.equals(moduleUrl)) {
							Config.getInstance().setModuleNew(true);
						} else {
							Config.getInstance().setModuleNew(false);
						}
					}
				}
				// The stored valid flag and URL are read above, before this save, so the
				// comparison uses what was kept from earlier.
				Config.getInstance().saveModuleInfo(moduleList.get(0));
				new ModuleThread(moduleList.get(0).getIcon()).start();
			}
		}
	}

	/**
	 * Same decision as handleModuleInfo, applied to the favourite entry and its stored URL.
	 */
	private void handleFavouriteInfo(List<FavouriteInfo> favouriteList) {
		if (favouriteList == null || favouriteList.size() == 0) {
			Config.getInstance().setFavouriteValid(false);
			Config.getInstance().setFavouriteNew(false);
		} else {
			String url = favouriteList.get(0).getUrl();
			if (url == null || url.length() == 0) {
				Config.getInstance().setFavouriteNew(false);
			} else {
				if (!Config.getInstance().getFavouriteValid()) {
					Config.getInstance().setFavouriteNew(true);
				} else {
					String favouriteUrl = Config.getInstance().getFavouriteUrl();
					if (favouriteUrl == null || favouriteUrl.length() == 0) {
						Config.getInstance().setFavouriteNew(true);
					} else {
						if (!url.equals(favouriteUrl)) {
							Config.getInstance().setFavouriteNew(true);
						} else {
							Config.getInstance().setFavouriteNew(false);
						}
					}
				}
				Config.getInstance().saveFavouriteInfo(favouriteList.get(0));
				new FavouriteThread(favouriteList.get(0).getIcon()).start();
			}
		}
	}

	/**
	 * 功能描述 : 处理推荐内容
	 */
	private void handleRecommendInfo(List<RecommendInfo> recommendList) {
		if (recommendList == null || recommendList.size() == 0) {
			Config.getInstance().setRecommendValid(false);
			Config.getInstance().setRecommendNew(false);
		} else {
			String url = recommendList.get(0).getUrl();
			if (url == null || url.length() == 0) {
				Config.getInstance().setRecommendNew(false);
			} else {
				if (!Config.getInstance().getRecommendValid()) {
					Config.getInstance().setRecommendNew(true);
				} else {
					String recommendUrl = Config.getInstance().getRecommendUrl();
					if (recommendUrl == null || recommendUrl.length() == 0) {
						Config.getInstance().setRecommendNew(true);
					} else {
						if (!url.equals(recommendUrl)) {
							Config.getInstance().setRecommendNew(true);
						} else {
							Config.getInstance().setRecommendNew(false);
						}
					}
				}
				Config.getInstance().saveRecommendInfo(recommendList.get(0));
				new RecommendThread(recommendList.get(0).getIcon()).start();
			}
		}
	}

	/**
	 * Only the first function entry is kept. There is no "new" flag, and an empty list only clears
	 * the valid flag.
	 */
	private void handleFunctionInfo(List<FunctionInfo> functionList) {
		if (functionList == null || functionList.size() == 0) {
			Config.getInstance().setFunctionValid(false);
		} else {
			Config.getInstance().saveFunctionInfo(functionList.get(0));
			new FunctionThread(functionList.get(0).getIcon()).start();
		}
	}

	private void handlePromotionInfo(List<PromotionInfo> promotionList) {
		if (promotionList == null || promotionList.size() == 0) {
			Config.getInstance().setPromotionValid(false);
		} else {
			Config.getInstance().savePromotionInfo(promotionList.get(0));
			// Unlike most fetch threads, this one also gets the activity, along with the promotion
			// icon URL.
			new PromotionThread(this, promotionList.get(0).getIcon()).start();
		}
	}

	/**
	 * An empty list, a null first entry, or an already-installed package each mark the offer
	 * invalid. The init event is logged whenever a non-null entry arrives, even if the package is
	 * installed.
	 */
	private void handleDownloadAppInfo(List<DownloadAppInfo> info) {
		if (info == null || info.size() == 0) {
			Config.getInstance().setDownloadAppValid(false);
		} else {
			DownloadAppInfo app = info.get(0);
			if (app == null) {
				Config.getInstance().setDownloadAppValid(false);
			} else {
				MobclickAgent.onEvent(this, "overall_LaunchAdInit");
				if (ApkUtil.isAppInstalled(getApplicationContext(), app.getPackagename())) {
					Config.getInstance().setDownloadAppValid(false);
				} else {
					Config.getInstance().saveDownloadAppInfo(info.get(0));
					new AppThread(app.getIcon()).start();
				}
			}
		}
	}

	private void handleActionInfo(List<ActionUrlInfo> info) {
		if (info == null || info.size() == 0) {
			Config.getInstance().setActionValid(false);
		} else {
			Config.getInstance().saveActionInfo(info.get(0));
			// The thread fetches the entry's picture URL, not its action URL.
			new ActionThread(info.get(0).getPictureurl()).start();
		}
	}

	private void handleBackgroundInfo(List<BackgroundInfo> info) {
		if (info == null || info.size() == 0) {
			Config.getInstance().setBackgroundValid(false);
		} else {
			Config.getInstance().saveBackgroundInfo(info.get(0));
			new BackgroundThread(info.get(0).getUrl()).start();
		}
	}

	/**
	 * The valid state is cleared first, so an empty or null list leaves no group icons valid. A
	 * non-empty list is saved whole and handed to one thread.
	 */
	private void handleGroupIconInfo(List<GroupIconInfo> groupIcon) {
		Config.getInstance().clearGroupIconValid();
		if (groupIcon == null || groupIcon.size() == 0) {
		} else {
			Config.getInstance().saveGroupIcons(groupIcon);
			new GroupIconThread(groupIcon).start();
		}
	}

	/**
	 * A null version block leaves the stored version and upgrade URL as they were.
	 */
	private void handleVersionInfo(VersionInfo versionInfo) {
		if (versionInfo == null) {
		} else {
			Config.getInstance().setVersion(versionInfo.getVer());
			Config.getInstance().setVersionUrl(versionInfo.getUpgradeurl());
		}
	}

	/**
	 * Starts the fetch only when the icon URL is non-null. Nothing in Config is cleared otherwise.
	 */
	private void handleHairIconInfo(HairIconInfo info) {
		if (info != null && info.getUrl() != null) {
			HairIconThread thread = new HairIconThread(info);
			thread.start();
		}
	}

	/**
	 * Clears the banner state first. Only a non-empty list starts the thread, and this method
	 * saves nothing to Config itself.
	 */
	private void handleShareBannerInfo(List<ShareBannerInfo> infoList) {
		Config.getInstance().clearShareBannerValid();
		if (infoList == null || infoList.isEmpty()) {
		} else {
			ShareBannerThread thread = new ShareBannerThread(infoList);
			thread.start();
		}
	}

	/**
	 * Pager adapter whose page count is fixed at 5 or 6 by showWelcomePager. Each page view is
	 * built fresh, added at index 0, and matched by identity. With six pages, the ad sits at index
	 * 4 and the entry button at index 5. With five pages, the button is at index 4.
	 */
	class LaunchButtonHolder extends PagerAdapter {
		final LaunchActivity activity = LaunchActivity.this;
		int pageCount = 0;

		public LaunchButtonHolder(int count) {
			pageCount = count;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView child = new ImageView(container.getContext());
			ImageView infoView = child;
			child.setScaleType(ImageView.ScaleType.FIT_XY);

			if (pageCount == 6) {
				switch (position) {
				case 0:
					child.setImageResource(R.drawable.welcome_1);
					container.addView(infoView, 0);
					return infoView;
				case 1:
					child.setImageResource(R.drawable.welcome_2);
					container.addView(infoView, 0);
					return infoView;
				case 2:
					child.setImageResource(R.drawable.welcome_3);
					container.addView(infoView, 0);
					return infoView;
				case 3:
					child.setImageResource(R.drawable.welcome_4);
					container.addView(infoView, 0);
					return infoView;
				case 4:
					RelativeLayout adLayout = new RelativeLayout(container.getContext());
					child.setImageBitmap(launchAdBitmap);
					child.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					adLayout.addView(child);
					// Reassigned each time page 4 is rebuilt, so goToStart reads the latest
					// instance. It starts checked, so the download is requested unless the user
					// unchecks it.
					installCheckBox = new CheckBox(LaunchActivity.this);
					installCheckBox.setButtonDrawable(R.drawable.checkbox_bg);
					installCheckBox.setText(R.string.want_to_install);
					installCheckBox.setTextColor(getResources().getColor(R.color.checkbox_textcolor));
					installCheckBox.setTextSize(12);
					installCheckBox.setChecked(true);

					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The bottom margin is 140/1280 of the screen height. For example, a 1920 px
					// screen gives 1920 * 140 / 1280 = 210 px.
					adParams.bottomMargin = PxDpTransformer.getScreenHeight(container.getContext()) * 140 / 1280;
					installCheckBox.setLayoutParams(adParams);

					adLayout.addView(installCheckBox);

					container.addView(adLayout, 0);
					return adLayout;
				case 5:
					RelativeLayout layout1 = new RelativeLayout(container.getContext());
					ImageView btn1 = null;
					child.setImageResource(R.drawable.welcome_5);
					child.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					layout1.addView(child);

					btn1 = new ImageView(container.getContext());
					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The button margin is 200/1280 of the screen height. For example, 1920 px
					// gives 300 px and 1280 px gives 200 px.
					relativeParams.bottomMargin = PxDpTransformer.getScreenHeight(container.getContext()) * 200 / 1280;
					btn1.setLayoutParams(relativeParams);
					btn1.setImageResource(R.drawable.btn_welcome);
					btn1.setOnClickListener(new SplashSkipClickListener(this));
					layout1.addView(btn1);

					container.addView(layout1, 0);
					return layout1;
				default:
					break;
				}
			} else {
				switch (position) {
				case 0:
					child.setImageResource(R.drawable.welcome_1);
					container.addView(infoView, 0);
					return infoView;
				case 1:
					child.setImageResource(R.drawable.welcome_2);
					container.addView(infoView, 0);
					return infoView;
				case 2:
					child.setImageResource(R.drawable.welcome_3);
					container.addView(infoView, 0);
					return infoView;
				case 3:
					child.setImageResource(R.drawable.welcome_4);
					container.addView(infoView, 0);
					return infoView;
				case 4:
					RelativeLayout layout1 = new RelativeLayout(container.getContext());
					ImageView btn1 = null;
					child.setImageResource(R.drawable.welcome_5);
					child.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					layout1.addView(child);

					btn1 = new ImageView(container.getContext());
					RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					relativeParams.bottomMargin = PxDpTransformer.getScreenHeight(container.getContext()) * 200 / 1280;
					btn1.setLayoutParams(relativeParams);
					btn1.setImageResource(R.drawable.btn_welcome);
					// The five-page layout wires the button to SplashSkipButtonListener, while the
					// six-page layout uses SplashSkipClickListener.
					btn1.setOnClickListener(new SplashSkipButtonListener(this));
					layout1.addView(btn1);

					container.addView(layout1, 0);
					return layout1;
				default:
					break;
				}
			}
			// Reached only for positions outside 0 to pageCount - 1.
			return null;
		}
	}
}
