/*
 * Drives the app's home screen: a two-page ViewPager of feature buttons, a web overlay for
 * messages and update notices, and the entry point that sends the user to the camera, album,
 * puzzle and college screens. onCreate builds the views, registers broadcast receivers, fires
 * server requests and posts delayed tasks to a shared Handler. Server replies come back through
 * onResult on a worker path and are re-posted to the UI thread. Screens started for result report
 * a result code that onActivityResult turns into the next screen to open. The chosen feature is
 * stored as an action type on the application object so later screens and this activity can branch
 * on it.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.camera365.ArcGlobalDef;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.CheckreplyParam;
import com.velbevik.show.server.data.ConcernedMessageParam;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.GetMakeupTemplatesParam;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.setting.FeedbackActivity;
import com.velbevik.show.setting.XiaokaGuideActivity;
import com.velbevik.show.theards.AppDownloadThread;
import com.velbevik.show.theards.UpdateGpsThread;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.Rotate3dAnimation;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.PageIndicator;
import com.velbevik.show.widget.SpreadWebView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Acts as the listener for RPC replies and for scheme clicks inside the message web view, so both
 * callbacks land on this activity.
 */
public class StartActivity extends BaseActivity implements RPCClient.OnRequestListener, SpreadWebView.OnSpreadListener {

    private static final String DOWNLOAD_URL_V6 = "http://api.photoapp.example/mkxj/dl.ashx?v6=1";
    private static final String DOWNLOAD_URL_V7 = "http://api.photoapp.example/mkxj/dl.ashx?v7=1";

    /**
     * Base delay for timed steps: the first-launch page switch waits this long, and the startup
     * init task waits half of it (1000 ms).
     */
    private static final long DEFAULT_INTERVAL_MS = 2000;

    private static final int SPLASH_DELAY_MS = 2000;
    private static final int ONE_MINUTE_MS = 60000;

    /**
     * Message codes sent through handler; StartHandler decides what each one does.
     */
    private static final int MSG_SKIP_ANIMATION = 2;
    private static final int MSG_SWITCH_PAGE = 3;
    private static final int MSG_INIT_JPUSH = 4;
    private static final int MSG_RESERVED_5 = 5;

    static final String TAG = StartActivity.class.getSimpleName();

    /**
     * Window for the double-press-to-exit check in onKeyDown; a second back press must come within
     * this many milliseconds.
     */
    private long backPressIntervalMs = 2000;

    /**
     * Time of the last back press that showed the exit toast; starts at 0 so the first press is
     * always far outside the window and only shows the toast.
     */
    private long lastBackPressTime = 0;

    ImageView backgroundImage;
    ViewPager themePager;
    PageIndicator pageIndicator;

    /**
     * Inflated once by ThemePagerAdapter and reused as the two pager pages; initViews reads most
     * buttons out of these.
     */
    private View buttonsPage1View, buttonsPage2View;

    private ImageView goLeftImage;
    private ImageView goRightImage;

    private ImageView selfSnapImage;
    private ImageView girlCollegeImage;
    private ImageView photoBeautyImage;
    private ImageView charmMakeupImage;
    private RelativeLayout fashionHairLayout;
    RelativeLayout hairAnimationLayout;
    private ImageView fashionHairImage;
    ImageView newFashionHairImage;

    ImageView snapTipImage;
    private ImageView profusionPuzzleImage;

    ImageView xiaokaRecommendImage;
    private ImageView photoLandscapeImage;

    private ImageView hairStarImage;
    private View hairNewView;
    private View puzzleNewView;
    private ImageView settingNewView;

    private ImageView feedbackImage;
    private ImageView settingImage;

    private RelativeLayout messageLayout;
    private SpreadWebView messageWebView;
    private ImageView messageCloseImage;

    /**
     * Label sent with the click tracking log; set only by openMessageWeb and cleared by
     * loadMessageWeb.
     */
    String messageTrackLabel;

    private TextView collegeNumTipView;

    private ImageView collegeActivityTipImage;
    private Animation tipRotateAnimation;

    private HomeReceiver homeReceiver;

    private DownloadReceiver downloadReceiver;
    private ProgressDialog downloadProgressDialog;

    /**
     * Last background URL handed to a loader thread, so loadBackgroundImage reloads only when the
     * configured URL changes.
     */
    private String backgroundUrl;
    /**
     * Non-null only while the overlay shows a page opened through openMessageWeb; onSchemeHandled
     * logs a click only in that case.
     */
    private String messageUrl;
    long pendingDownloadId = 0;

    /**
     * Id of the download whose completion should close the progress dialog; -1 means none.
     */
    long progressDownloadId = -1;
    private long appDownloadId = -1;

    SharedPreferences preferences;
    AccountRes accountResult;

    /**
     * Guards initJPushOnce so push setup runs at most once per activity instance.
     */
    private boolean jpushInitialized = false;
    /**
     * Together with hairAnimationFinished, decides in startNewHairAnimation whether the new-hair
     * icon loader still needs to run on resume.
     */
    boolean hairAnimationStarted = false;
    boolean hairAnimationFinished = false;

    /**
     * Receives the MSG_ codes above and the download thread's messages; tasks posted from onCreate
     * also run on it.
     */
    final Handler handler = new StartHandler(this);

    final TagAliasCallback tagAliasCallback = new StartTagAliasCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        initViews();
        bindClickListeners();
        
        registerDownloadReceiver();
        registerHomeReceiver();

        // Application context is used so the preferences object does not hold this activity.
        preferences  = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored as width*height in pixels, e.g. a 1080 by 1920 display gives "1080*1920"; dpi is
        // stored beside it.
        String rs = dm.widthPixels+"*"+dm.heightPixels;
        preferences.edit().putString("resolution", rs).commit();
        preferences.edit().putInt("dpi", dm.densityDpi).commit();

        getMakeupTemplatesList();

        registerWeChat();

        ((MyApplication)getApplication()).setDetectFailedNum(0);

        handlePromotionIntent();
        getAccount();
        uploadLocation();

        // The init task runs after 1000 ms, half of DEFAULT_INTERVAL_MS.
        handler.postDelayed(new StartInitTask(this), DEFAULT_INTERVAL_MS / 2);

        boolean hasPush = false;
        if(getIntent() != null){
            hasPush = getIntent().getBooleanExtra("has_push", false);
        }

        // A push launch only handles the push; the direct-camera check, first-launch animation,
        // daily message request and the delayed splash task are skipped.
        if(hasPush){
            handlePushIntent();
        }else{
            // When the user chose to open straight into the camera, the first-launch page
            // animation is not played.
            if(!launchCameraIfNeeded()) {
                playFirstAnimation();
            }
            getConcernedMessages();
            handler.postDelayed(new StartDelayedTask(this), SPLASH_DELAY_MS);
        }
    }

    private void uploadLocation(){
        // May be null when no matching provider is enabled or it has no fix yet; the thread is
        // started either way.
        Location location = getLocation();
        UpdateGpsThread gpsThread = new UpdateGpsThread(this, location);
        gpsThread.start();
    }

    /**
     * Uses only the best enabled provider's last known fix and never asks for a fresh one, so the
     * result can be old or null.
     */
    private Location getLocation(){
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(getCriteria(), true);

        Location location = null;
        if(provider != null && provider.length() != 0)
            location = locationManager.getLastKnownLocation(provider);

        return location;
    }

    /**
     * Asks for fine accuracy at low power with no cost and no speed, bearing or altitude, which
     * limits which provider getBestProvider can return.
     */
    private Criteria getCriteria(){
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * Acts only when the server reports a non-empty version and URL that differ from the last
     * version already announced, and that also differ from the installed version name. It then
     * flags the settings and update badges. The update page is shown, and the version recorded as
     * announced, only when the message overlay is not already visible; otherwise the version is
     * left unrecorded so a later call tries again.
     */
    final void checkVersionUpdate() {
        String version = Config.getInstance().getVersion();
        String versionUrl = Config.getInstance().getVersionUrl();
        String currentUpdated = Config.getInstance().getUpdateVersionCode();
        if (version != null && version.length() != 0
                && versionUrl != null && versionUrl.length() != 0
                && !version.equals(currentUpdated)) {
            if (!version.equals(Common.getVersionName(this))) {
                Config.getInstance().setSettingNew(true);
                Config.getInstance().setUpdateNew(true);
                updateSettingNewBadge();
                if (!isMessageLayoutShown()) {
                    loadMessageWeb(versionUrl);
                    Config.getInstance().setUpdateVersionCode(version);
                }
            }
        }
    }

    private void getAccount() {
        AccountParam param = new AccountParam(this);
        String userId = UserConfig.getInstance().getUserId();
        // The same user id is sent as both the requesting user and the target, so the reply
        // describes the current user's own account.
        param.setTargetid(userId);
        param.setUserid(userId);
        RPCClient client = RPCClient.getInstance();
        client.requestAccount(param, this);
    }

    private void getConcernedMessages() {
        // The key joins year, zero-based month and day as plain numbers with no padding or
        // separators.
        Time time = new Time();
        time.setToNow();
        String date = "" + time.year + time.month + time.monthDay;
        String lastTime = Config.getInstance().getDateMessageShown();
        // Requests the daily message only when the stored key differs from today's, so one fetch
        // happens per day key once saveDateMessageShown has stored it.
        if (lastTime == null || !lastTime.equals(date)) {
            ConcernedMessageParam param = new ConcernedMessageParam(this);
            RPCClient client = RPCClient.getInstance();
            client.requestConcernedMessages(param, this);
        }
    }

    /**
     * Branches on the push type extra (default 0): 1 sends the same intent, with all its extras,
     * on to FeedbackActivity; 2 opens the param URL in the overlay with the msgid as its tracking
     * label; 6 hands the param to the scheme handler with source 1. Any other type is ignored.
     */
    private void handlePushIntent() {
        Intent receiverIntent = getIntent();
        if (receiverIntent != null) {
            int pushType = receiverIntent.getIntExtra("type", 0);
            String signurl = receiverIntent.getStringExtra("param");
            String msgid = receiverIntent.getStringExtra("msgid");
            int msgtype = receiverIntent.getIntExtra("msgtype", 1);
            if (pushType == 1) {
                receiverIntent.setClass(StartActivity.this, FeedbackActivity.class);
                StartActivity.this.startActivity(receiverIntent);
            } else if (pushType == 2) {
                openMessageWeb(signurl, msgid);
                // A msgtype of 0 marks today's message as shown, so getConcernedMessages will not
                // fetch it again on this day; msgtype defaults to 1, which leaves the mark alone.
                if (msgtype == 0) {
                    Config.getInstance().saveDateMessageShown();
                }
            } else if (pushType == 6) {
                SchemeUtils.handleSchemeWithSource(this, signurl, 1);
            }
        }
    }

    /**
     * Runs only when the launch intent carries handle_promotion=true, and then opens whatever
     * promotion URL Config currently holds.
     */
    private void handlePromotionIntent() {
        if(getIntent() != null) {
            boolean handlePromotion = getIntent().getBooleanExtra("handle_promotion", false);
            if(handlePromotion) {
                String promotionUrl = Config.getInstance().getPromotionUrl();
                SchemeUtils.handleScheme(this, promotionUrl);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        requestCheckReply();
        // Badges and tips are refreshed on every resume because the screens opened from here can
        // change the Config values they read.
        refreshCharmMakeupView();
        updateNumTip();
        updateSettingNewBadge();
        updateHairNewBadge();
        updatePuzzleNewBadge();
        startNewHairAnimation();
        // The rotating tip shows while the girl promotion flag is set; openCollegePromotion clears
        // that flag, so it hides on the next resume after the user opens it.
        if(Config.getInstance().getIsShowGirlPromotion()){
            collegeActivityTipImage.setVisibility(View.VISIBLE);
            collegeActivityTipImage.startAnimation(tipRotateAnimation);
        }else{
            collegeActivityTipImage.clearAnimation();
            collegeActivityTipImage.setVisibility(View.GONE);
        }
        updateCollegeMsgBadge();
        // Queued only when none is pending, so quick pause/resume cycles do not stack several skip
        // messages.
        if(!handler.hasMessages(MSG_SKIP_ANIMATION)){
            handler.sendEmptyMessageDelayed(MSG_SKIP_ANIMATION, SPLASH_DELAY_MS);
        }
        updateSettingNewBadge();
        // Resets the camera's direct-to-detect flag each time the home screen is shown again.
        ArcGlobalDef.setDirectToDetect(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onRestart(){
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered here because both were registered in onCreate, and pending
        // tracking logs are flushed before the activity goes away.
        unregisterDownloadReceiver();
        unregisterHomeReceiver();
        TrackUtils.flushTrackLogs(this);
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Request 263 comes back from CameraFixActivity. Unless it returned result 3, the
        // first-camera flag is cleared and the camera opens with request 261. The rest of the
        // method switches on the result code only, whatever screen sent it.
        if (arg0 == 263) {
            if(arg1 != 3) {
                Config.getInstance().setFirstCamera(false);
                Intent intent = new Intent(this, ArcCamera.class);
                intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
                startActivityForResult(intent, 261);
            }
            return;
        }
        switch (arg1) {
        case 514:
            openCamera();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 515:
        case 516:
        case 533://for promotion hair
        case 537:
            // The result code is copied into the data intent because handleAlbumResult reads it
            // from there to choose which list to refresh.
            arg2.putExtra("result_code", arg1);
            handleAlbumResult(arg2);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 517:
            openPuzzleSelect(true);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 518:
            // Uses the action type saved by the last open call: 2 came from openBeautifyAlbum and
            // 3 from openMakeupAlbum, and any other value opens nothing.
            int actionType = ((MyApplication) this.getApplication()).getActionType();
            if (actionType == 2) {
                openBeautifyAlbum();
            } else if (actionType == 3) {
                openMakeupAlbum();
            }
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 519:
            openCollegePromotion();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 528:
            openCollegeMakeup();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 529:
            openCollegeShowBar(arg2);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 531:
            openCollegeFashionHair();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        case 532:
            openCollegeSkin();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            break;
        default:
            break;
        }
    }

    final void initJPushOnce(){
        if(!jpushInitialized){
            jpushInitialized = true;
            initJPush();
        }
    }

    /**
     * Starts only when the launch intent has download_app=true and Config has a URL. The link is
     * marked invalid before the thread starts, so the same offer is not downloaded again; the APK
     * is saved as myneed.apk and progress is reported through handler.
     */
    final void startAppDownloadIfRequested(){
        if(getIntent() != null){
            boolean isDownloadApp = getIntent().getBooleanExtra("download_app", false);
            if(isDownloadApp){
                String url = Config.getInstance().getDownloadAppUrl();
                if(url != null){
                    MobclickAgent.onEvent(this,"overall_LaunchAdDownload");
                    Config.getInstance().setDownloadAppValid(false);
                    AppDownloadThread downloadThread = new AppDownloadThread(this, handler, url, "myneed.apk");
                    downloadThread.start();
                }
            }
        }
    }

    /**
     * The custom notification layout is registered as builder 2 only on the very first run,
     * because is_first_set_jpush is stored in preferences and never reset here; MSG_INIT_JPUSH
     * then lets the handler finish setup.
     */
    private void initJPush(){
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(prefs.getBoolean("is_first_set_jpush", true)){
            setPushNotificationBuilder();
            prefs.edit().putBoolean("is_first_set_jpush", false).commit();
        }
        handler.sendEmptyMessage(MSG_INIT_JPUSH);
    }

    private void setPushNotificationBuilder(){
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.layoutIconDrawable = R.drawable.ic_launcher;
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; the push is then handled
        // without checking has_push.
        setIntent(intent);
        handlePushIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (isMessageLayoutShown()) {
            dismissMessageLayout();
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime >= backPressIntervalMs) {
                Toast.makeText(this, R.string.start_page_back_confirm, Toast.LENGTH_SHORT).show();
                lastBackPressTime = curTime;
            } else {
                // A downloaded app waiting to install is offered once on exit; the path is cleared
                // first so it is not offered again.
                String path = Config.getInstance().getDownloadAppFilePath();
                if(path != null){
                    Config.getInstance().setDownloadAppFilePath(null);
                    MobclickAgent.onEvent(this, "overall_LaunchAdInstall");
                    installApk(path, this);
                }
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResult(int respCode, int msgid, int seqid, Object response) {
        if (respCode != 0) {
            runOnUiThread(new ResponseDispatcher(this, msgid, respCode, response));
        }
    }

    /**
     * Shown only for a logged-in user with at least one new message; counts 1 to 99 show as is,
     * and 100 or more show as "99+".
     */
    final void updateCollegeMsgBadge(){
        int newMsgNum = Config.getInstance().getCollegeNewMsgNum();
        if (newMsgNum > 0 && UserConfig.getInstance().isLoggedIn()) {
            collegeNumTipView.setVisibility(View.VISIBLE);
            collegeNumTipView.startAnimation(tipRotateAnimation);
            if (newMsgNum <= 99) {
                collegeNumTipView.setText(newMsgNum + "");
            } else {
                collegeNumTipView.setText("99+");
            }
        } else {
            collegeNumTipView.clearAnimation();
            collegeNumTipView.setVisibility(View.GONE);
        }
    }

    final void showDownloadProgress() {
        // Closing any old dialog first keeps a single progress dialog referenced by
        // downloadProgressDialog.
        dismissDownloadProgress();
        // Indeterminate and cancelable, so the user can close it before the download finishes.
        downloadProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.downloading), true, true);
    }

    private void dismissDownloadProgress() {
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
            downloadProgressDialog = null;
        }
    }

    /**
     * Returns true only for an armv6 CPU, after showing the version mismatch dialog; every other
     * CPU gets false with no dialog.
     */
    final boolean checkArchMismatch() {
        boolean result;
        String arm = Common.getArmInfo();
        if (arm.startsWith("armv6")) {
            result = handleArchMismatch();
        } else {
            result = isArchSupportedFallback();
        }
        return result;
    }

    private boolean handleArchMismatch() {
        showVersionMismatchDialog(true);
        return true;
    }

    private boolean isArchSupportedFallback() {
        return false;
    }

    private void showVersionMismatchDialog(boolean v6) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.version_not_match);
        VersionMismatchCloseListener cancelListener = new VersionMismatchCloseListener(this);
        builder.setPositiveButton(R.string.close, cancelListener);
        // The v6 flag goes to the download button's listener, which chooses what to fetch.
        builder.setNegativeButton(R.string.download_version, new DownloadDialogListener(this, v6));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    private void requestCheckReply() {
        CheckreplyParam param = new CheckreplyParam(this);
        RPCClient.getInstance().requestCheckReply(param, this);
    }

    /**
     * Returns whether the camera was opened, so onCreate can skip the first-launch animation.
     */
    private boolean launchCameraIfNeeded(){
        boolean directToCamera = Config.getInstance().isDirectToCamera();
        if (directToCamera) {
            openCamera();
        }
        return directToCamera;
    }

    private void registerWeChat(){
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
    }

    private void updateNumTip() {
        TextView numTipView = (TextView)findViewById(R.id.num_tip);
        // The count is stored as a string; any value other than exactly "0" is shown as it is.
        String tipNum = preferences.getString("number_tip", "0");
        if (!"0".equals(tipNum)) {
            numTipView.setVisibility(View.VISIBLE);
            numTipView.setText(tipNum);
        } else {
            numTipView.setVisibility(View.GONE);
        }
    }

    private void refreshCharmMakeupView() {
        if (charmMakeupImage == null) {
        }
    }

    private void startNewHairAnimation(){
        if(fashionHairImage != null && newFashionHairImage != null){
            // Runs the icon loader on each resume until both flags are true.
            if(!hairAnimationStarted || !hairAnimationFinished){
                NewHairIconLoader loader = new NewHairIconLoader(this);
                loader.start();
            }
        }
    }

    private void updateHairNewBadge(){
        if(hairNewView != null) {
            boolean isNew = Config.getInstance().getIsNewHair();
            // The new badge and the star are mutually exclusive: the star shows only when the hair
            // list is not new.
            hairNewView.setVisibility(isNew ? View.VISIBLE : View.GONE);
            setHairStarVisible(!isNew);
        }
    }

    private void setHairStarVisible(boolean isStarVisible){
        if(hairStarImage != null) {
            hairStarImage.setVisibility(isStarVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePuzzleNewBadge(){
        if(puzzleNewView != null) {
            puzzleNewView.setVisibility(Config.getInstance().getIsNewPuzzle() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateSettingNewBadge(){
        if(settingNewView != null){
            if(Config.getInstance().isSettingNew()){
                settingNewView.setVisibility(View.VISIBLE);
            }else{
                settingNewView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pager adapter must be created first because its constructor inflates buttonsPage1View
     * and buttonsPage2View and binds pageIndicator; the lookups below read from those views.
     */
    private void initViews() {
        themePager = (ViewPager) findViewById(R.id.theme_pager);
        themePager.setAdapter(new ThemePagerAdapter());
        themePager.setOnPageChangeListener(new PageChangeListener());

        goLeftImage = (ImageView) findViewById(R.id.ivGoLeft);
        goRightImage = (ImageView) findViewById(R.id.ivGoRight);
        selfSnapImage = (ImageView) buttonsPage1View.findViewById(R.id.self_snap);
        girlCollegeImage = (ImageView) buttonsPage1View.findViewById(R.id.girl_college);
        photoBeautyImage = (ImageView) buttonsPage1View.findViewById(R.id.photo_beauty);
        charmMakeupImage = (ImageView) buttonsPage1View.findViewById(R.id.charm_makeup);
        fashionHairLayout = (RelativeLayout)buttonsPage1View.findViewById(R.id.fashion_hair_layout);
        hairAnimationLayout = (RelativeLayout)buttonsPage1View.findViewById(R.id.hair_animation_layout);
        fashionHairImage = (ImageView) buttonsPage1View.findViewById(R.id.fashion_hair);
        newFashionHairImage = (ImageView)buttonsPage1View.findViewById(R.id.new_fashion_hair);
        snapTipImage = (ImageView) buttonsPage1View.findViewById(R.id.snap_tip);

        profusionPuzzleImage = (ImageView) buttonsPage2View.findViewById(R.id.profusion_puzzle);
        xiaokaRecommendImage = (ImageView) buttonsPage2View.findViewById(R.id.xiaoka_recommend);
        photoLandscapeImage = (ImageView) buttonsPage2View.findViewById(R.id.photo_landscape);

        feedbackImage = (ImageView) findViewById(R.id.feedback);
        settingImage = (ImageView)findViewById(R.id.setting);
        settingNewView = (ImageView)findViewById(R.id.setting_new);

        hairStarImage = (ImageView)buttonsPage1View.findViewById(R.id.hair_star);
        hairNewView = buttonsPage1View.findViewById(R.id.hair_new);
        puzzleNewView = buttonsPage2View.findViewById(R.id.puzzle_new);

        messageLayout = (RelativeLayout)findViewById(R.id.message_layout);
        messageWebView = (SpreadWebView)findViewById(R.id.message_web_view);
        // JavaScript and wide viewport are on so server pages render at their intended width;
        // attach links the view to this activity's scheme callback.
        messageWebView.getSettings().setSupportZoom(true);
        messageWebView.getSettings().setBuiltInZoomControls(true);
        messageWebView.getSettings().setJavaScriptEnabled(true);
        messageWebView.getSettings().setUseWideViewPort(true);
        messageWebView.attach(this, this);
        messageCloseImage = (ImageView)findViewById(R.id.message_close);
        messageCloseImage.setOnClickListener(new MessageCloseListener(this));

        collegeNumTipView = (TextView) buttonsPage1View.findViewById(R.id.college_num_tip);

        collegeActivityTipImage = (ImageView) buttonsPage1View.findViewById(R.id.college_activity_tip);
        tipRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.home_college_tip_rotate);
        backgroundImage = (ImageView)findViewById(R.id.background);
    }

    private void bindClickListeners() {
        // The arrows are bound without null checks because initViews reads them from the activity
        // layout; the page buttons below are checked since a page layout may lack them.
        goLeftImage.setOnClickListener(new StartFirstTabClickListener(this));

        goRightImage.setOnClickListener(new StartSecondTabClickListener(this));

        if(selfSnapImage != null){
            selfSnapImage.setOnClickListener(new StartCreateClickListener(this));
        }

        if(girlCollegeImage != null){
            girlCollegeImage.setOnClickListener(new StartSchoolClickListener(this));
        }

        if(photoBeautyImage != null){
            photoBeautyImage.setOnClickListener(new StartMakeupClickListener(this));
        }

        if(charmMakeupImage != null){
            charmMakeupImage.setOnClickListener(new StartDailyMakeupClickListener(this));
        }

        if(fashionHairLayout != null){
            fashionHairLayout.setOnClickListener(new StartHairClickListener(this));
        }

        if(snapTipImage != null){
            snapTipImage.setOnClickListener(new StartPromotionClickListener(this));
        }

        if(profusionPuzzleImage != null){
            profusionPuzzleImage.setOnClickListener(new StartPuzzleClickListener(this));
        }

        if(xiaokaRecommendImage != null){
            xiaokaRecommendImage.setOnClickListener(new StartRecommendClickListener(this));
        }

        if(photoLandscapeImage != null){
            photoLandscapeImage.setOnClickListener(new StartLandscapeClickListener(this));
        }

        if(feedbackImage != null){
            feedbackImage.setOnClickListener(new StartFeedbackClickListener(this));
        }

        if(settingImage != null){
            settingImage.setOnClickListener(new StartSettingClickListener(this));
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Only the two pages exist; the indicator follows the page and only the arrow pointing
            // at the other page stays visible.
            switch (arg0) {
                case 0:
                    pageIndicator.setPageIndex(0);
                    goLeftImage.setVisibility(View.GONE);
                    goRightImage.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    pageIndicator.setPageIndex(1);
                    goLeftImage.setVisibility(View.VISIBLE);
                    goRightImage.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void playFirstAnimation() {
        // The flag is cleared before anything else, so the demo of jumping to page 2 and
        // scheduling MSG_SWITCH_PAGE after DEFAULT_INTERVAL_MS runs only on the first launch.
        boolean isFirstAnimation = Config.getInstance().isFirstAnimation();
        if (isFirstAnimation) {
            Config.getInstance().setIsFirstAnimation(false);
            if(themePager != null){
                themePager.setCurrentItem(1);
            }
            handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, DEFAULT_INTERVAL_MS);
        }
    }

    /**
     * Two fixed pages whose views are inflated once and reused: instantiateItem adds the stored
     * view and returns it as the page key, destroyItem removes it, and isViewFromObject compares
     * by identity.
     */
    private class ThemePagerAdapter extends PagerAdapter {
        public ThemePagerAdapter() {
            buttonsPage1View = getLayoutInflater().inflate(R.layout.page_buttons_1, null);
            buttonsPage2View = getLayoutInflater().inflate(R.layout.page_buttons_2, null);
            pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
            pageIndicator.setPageCount(2);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                container.addView(buttonsPage1View);
                return buttonsPage1View;
            } else if (position == 1) {
                container.addView(buttonsPage2View);
                return buttonsPage2View;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void getMakeupTemplatesList() {
        GetMakeupTemplatesParam param = new GetMakeupTemplatesParam(this);
        RPCClient client = RPCClient.getInstance();
        client.requestMakeupTemplates(param, this);
    }

    final void getDailyMakeups(){
        GetMakeUpListParam param = new GetMakeUpListParam(this);
        RPCClient client = RPCClient.getInstance();
        client.requestMakeupList(param, this);
    }

    final void getPromotionHairs(){
        PromotionHairParam param = new PromotionHairParam(this);
        RPCClient.getInstance().requestHairPromotions(param, this);
    }

    /**
     * Action type 1 marks the camera flow. The first camera use on a device that supports it goes
     * through CameraFixActivity (request 263), and onActivityResult then opens the camera; later
     * uses open ArcCamera directly with request 261.
     */
    final void openCamera(){
        if(!CommonUtils.isExternalStorageMounted()){
            CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
        }
        MobclickAgent.onEvent(this,"overall_selfcapture");
        ((MyApplication) this.getApplication()).setActionType(1);
        if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixSupported()) {
            Intent intent = new Intent(this, CameraFixActivity.class);
            startActivityForResult(intent, 263);
        } else {
            Intent intent = new Intent(this, ArcCamera.class);
            intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
            startActivityForResult(intent, 261);
        }
    }

    /**
     * Opening the promotion clears the promotion flag so the rotating tip hides on the next
     * resume.
     */
    final void openCollegePromotion(){
        ((MyApplication) this.getApplication()).setActionType(7);
        Config.getInstance().setIsShowGirlPromotion(false);
        Intent intent = new Intent(StartActivity.this, CollegeMainActivity.class);
        startActivityForResult(intent, 2305);
    }

    private void openCollegeMakeup(){
        ((MyApplication) this.getApplication()).setActionType(7);
        Intent intent = new Intent(StartActivity.this, CollegeMainActivity.class);
        intent.putExtra("is_to_college_makeup", true);
        startActivityForResult(intent, 2305);
    }

    private void openCollegeShowBar(Intent intent){
        ((MyApplication) this.getApplication()).setActionType(7);
        // Keeps the source from the returned data intent when there is one, and uses "initiative"
        // when no data came back.
        String writeArticleFrom = intent != null ? intent.getStringExtra("write_article_from") : "initiative";
        intent = new Intent(StartActivity.this, CollegeMainActivity.class);
        intent.putExtra("is_to_college_show_bar", true);
        intent.putExtra("write_article_from", writeArticleFrom);
        startActivityForResult(intent, 2305);
    }

    private void openCollegeFashionHair(){
        ((MyApplication) this.getApplication()).setActionType(7);
        Intent intent = new Intent(StartActivity.this, CollegeMainActivity.class);
        intent.putExtra("is_to_college_fashion_hair", true);
        startActivityForResult(intent, 2305);
    }

    /**
     * This path uses the extra key extra_is_to_college_skin, unlike the is_to_ keys of the other
     * college entries.
     */
    private void openCollegeSkin(){
        ((MyApplication) this.getApplication()).setActionType(7);
        Intent intent = new Intent(StartActivity.this, CollegeMainActivity.class);
        intent.putExtra("extra_is_to_college_skin", true);
        startActivityForResult(intent, 2305);
    }

    final void openBeautifyAlbum(){
        if(!CommonUtils.isExternalStorageMounted()){
            CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
        }
        MobclickAgent.onEvent(this,"overall_beautify");
        ((MyApplication) this.getApplication()).setActionType(2);
        Intent intent = new Intent(StartActivity.this, AlbumActivity.class);
        startActivityForResult(intent, 290);
    }

    final void openMakeupAlbum(){
        if(!CommonUtils.isExternalStorageMounted()){
            CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
        }
        MobclickAgent.onEvent(this,"overall_makeup");
        ((MyApplication) this.getApplication()).setActionType(3);
        Intent intent;
        // Users who have not entered makeup yet go to XiaokaGuideActivity (request 291) first, but
        // only while the guide is enabled; everyone else goes straight to the album with request
        // 277.
        boolean isFirst = preferences.getBoolean("is_first_in_makeup", true);
        if(isFirst && Common.xiaokaGuideEnabled){
            intent = new Intent(StartActivity.this, XiaokaGuideActivity.class);
            startActivityForResult(intent, 291);
        }else{
            intent = new Intent(StartActivity.this, AlbumActivity.class);
            startActivityForResult(intent, 277);
        }
    }

    final void openAlbumForAction8(){
        ((MyApplication) this.getApplication()).setActionType(8);
        Intent intent = new Intent(StartActivity.this, AlbumActivity.class);
        startActivityForResult(intent, 277);
    }

    /**
     * When asked, the stored puzzle path is passed on only if it is non-empty.
     */
    final void openPuzzleSelect(boolean needExtraPath){
        ((MyApplication) this.getApplication()).setActionType(5);
        Intent intent = new Intent(StartActivity.this, PuzzleSelectActivity.class);
        if(needExtraPath){
            String path = ((MyApplication) this.getApplication()).getPathForPuzzle();
            if(path != null && path.length() != 0)
                intent.putExtra("path_for_puzzle", path);
        }
        startActivityForResult(intent, 293);
    }

    final void openAlbumForAction9(){
        ((MyApplication) this.getApplication()).setActionType(9);
        Intent intent = new Intent(StartActivity.this, AlbumActivity.class);
        startActivityForResult(intent, 277);
    }

    /**
     * A null intent does nothing. Result 533 also refreshes the hair promotions and 516 the daily
     * makeups; the returned intent is then reused, extras and all, to reopen the album directly
     * with request 277.
     */
    private void handleAlbumResult(Intent intent){
        if(intent != null) {
            int flag = intent.getIntExtra("result_code", -1);
            if (flag == 533) {
                getPromotionHairs();
            } else if (flag == 516){
                getDailyMakeups();
            }
            intent.setClass(StartActivity.this, AlbumActivity.class);
            intent.putExtra("is_direct", true);
            startActivityForResult(intent, 277);
        }
    }

    private void registerDownloadReceiver() {
        // Registration happens only once because the receiver reference acts as the flag;
        // unregisterDownloadReceiver clears it.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(downloadReceiver, intentFilter);
        }
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A completion for appDownloadId only records the id in Config. Any other id closes
            // the progress dialog when it matches progressDownloadId and is then opened as an APK.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if(downloadId == appDownloadId){
                Config.getInstance().setDownloadAppId(downloadId);
            }else{
                if(downloadId == progressDownloadId){
                    dismissDownloadProgress();
                }
                openDownloadedApk(downloadId, context);
            }
        }
    }

    final boolean isMessageLayoutShown(){
        // isShown is also false when the layout or one of its parents is hidden, not only when it
        // is GONE.
        return messageLayout == null ? false : messageLayout.isShown();
    }

    /**
     * Used for update notices: the URL and label are cleared so a scheme click on this page is not
     * logged as a message click.
     */
    private void loadMessageWeb(String url) {
        if (messageLayout != null && messageWebView != null) {
            messageLayout.setVisibility(View.VISIBLE);
            messageWebView.loadUrl(url);
            messageUrl = null;
            messageTrackLabel = null;
        }
    }

    /**
     * Used for push and server messages: the URL and label are kept so onSchemeHandled can log the
     * click.
     */
    final void openMessageWeb(String url, String trackLabel) {
        if (messageLayout != null && messageWebView != null) {
            messageLayout.setVisibility(View.VISIBLE);
            messageWebView.loadUrl(url);
            messageUrl = url;
            messageTrackLabel = trackLabel;
        }
    }

    final void dismissMessageLayout() {
        if (messageLayout != null && messageWebView != null && messageLayout.isShown()) {
            // Loading a blank page stops the old page and its scripts before the overlay is
            // hidden.
            messageWebView.loadUrl("about:blank");
            messageLayout.setVisibility(View.GONE);
        }
    }

    final void startSnapTipAnimation() {
        if(snapTipImage != null) {
            new StartPromotionIconThread(this).start();
        }
    }

    final void startXiaokaRecommendAnimation(){
        if(xiaokaRecommendImage != null) {
            new StartRecommendIconThread(this).start();
        }
    }

    final void loadBackgroundImage() {
        if (backgroundImage != null) {
            String url = Config.getInstance().getBackgroundUrl();
            // Starts a loader thread when no URL has been loaded yet or the configured URL has
            // changed.
            if(backgroundUrl == null || !backgroundUrl.equals(url)) {
                backgroundUrl = url;
                new StartBackgroundThread(this, url).start();
            }
        }
    }

    private void registerHomeReceiver() {
        if (homeReceiver == null) {
            homeReceiver = new HomeReceiver();
            // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the home key, recent apps or global
            // actions close system dialogs; only the home key reason is acted on.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeReceiver, intentFilter);
        }
    }

    private void unregisterHomeReceiver() {
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
    }

    public class HomeReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // On the home key, a downloaded app waiting to install is passed to InstallService
                // once; the path is cleared first so it is not sent twice.
                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    String path = Config.getInstance().getDownloadAppFilePath();
                    if(path != null){
                        Config.getInstance().setDownloadAppFilePath(null);
                        Intent intentService = new Intent(context, InstallService.class);
                        intentService.putExtra("filepath", path);
                        startService(intentService);
                    }
                }
            }
        }
    }

    /**
     * Reads the local URI of the finished download and asks the system to open it as an APK. Any
     * failure, such as an empty cursor, is only logged, and a null URI opens nothing.
     */
    public void openDownloadedApk(long downloadId, Context c) {
        try {
            DownloadManager dm = (DownloadManager) c.getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
            cursor.moveToFirst();
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (uriString != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
                c.startActivity(intent);
            }

        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
    }

    /**
     * Opens the installer only when the file still exists at the given path; otherwise nothing
     * happens.
     */
    public void installApk(String path, Context c) {
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            c.startActivity(intent);
        }
    }

    @Override
    public void onSchemeHandled() {
        dismissMessageLayout();
        if(messageUrl != null && messageUrl.length() > 0){
            if(messageTrackLabel != null && messageTrackLabel.length() > 0){
                TrackUtils.addTrackLog(this, "msg_buttonclick", messageTrackLabel, messageUrl, null, null, null);
            }
        }
    }

    final void animateHairLayoutFlipOut() {
        // Both centers come from the button width, so the pivot is the middle of a square button;
        // a 200 px width gives a pivot of (100, 100).
        final float centerX = getResources().getDimension(R.dimen.startpage_button_width) / 2f;
        final float centerY = getResources().getDimension(R.dimen.startpage_button_width) / 2f;

        // Turns the layout from 0 to 90 degrees over 400 ms; fillAfter keeps it edge-on so the
        // listener can swap in the back face.
        Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0, true);
        rotation.setDuration(400);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new StartFlipToBackListener(this, centerX, centerY));

        hairAnimationLayout.startAnimation(rotation);
    }

    final void animateNewHairFlipIn() {
        final float centerX = getResources().getDimension(R.dimen.startpage_button_width) / 2f;
        final float centerY = getResources().getDimension(R.dimen.startpage_button_width) / 2f;

        // A zero duration applies the 180-to-90 degree pose at once, so the new icon starts
        // edge-on and StartFlipToFrontListener continues the flip from the same pivot.
        Rotate3dAnimation rotation = new Rotate3dAnimation(180, 90, centerX, centerY, 310, true);
        rotation.setDuration(0);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new StartFlipToFrontListener(this, centerX, centerY));

        newFashionHairImage.startAnimation(rotation);
    }
}
