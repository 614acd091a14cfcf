/*
 * Lets the user share a course page or a captured bitmap to WeChat chat or timeline, QQ, Qzone and
 * the sina tag, and awards score points for confirmed shares. setData picks the mode. Click
 * listeners wired in onFinishInflate send mode 0 to the url shares, which find a cover image
 * through getImagePath, and send the other modes to the capture shares, which first write the
 * bitmap to a temp file in prepareShareImage. The host activity must forward results to
 * handleActivityResult and call checkWeixinShareResult; these log the share, then awardShareScore
 * posts a score request whose reply arrives in onResult.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeEarnActivity;
import com.velbevik.show.college.CollegeSignInActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.server.data.ScoreAddRes;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.TrackLogParam;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.view.CustomBottomBar;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Acts as the RPC listener for score replies and as the OAuth listener for the sina login that
 * recommendToSina starts. Every constructor casts its context to Activity, so inflating this view
 * with a non-Activity context throws ClassCastException.
 */
public class CollegeShareView extends RelativeLayout implements RPCClient.OnRequestListener, ShareOauthListener {
    static final String TAG = CollegeShareView.class
            .getSimpleName();
    
    public interface onUpdatePageListener {
        public void onPageChanged(int index);
    }

    /**
     * Holds the callback that setListener assigns; setListener replaces any earlier one.
     */
    public onUpdatePageListener pageListener;
    public void setListener(onUpdatePageListener listener) {
        pageListener = listener;
    }
    
    /**
     * Landing pages for the recommend shares: this one for WeChat chat, FRIEND for WeChat
     * timeline, QQ for sendRecommendQQ.
     */
    private static final String WECHAT_RECOMMEND_URL = "http://api.app-download.example/dl.ashx?f=wx&a=http://mp.weixin.qq.com";
    private static final String FRIEND_RECOMMEND_URL = "http://m.app-site.example/?f=f";
    private static final String QQ_RECOMMEND_URL = "http://m.app-site.example/?f=qq";
    /**
     * Lowest getWXAppSupportAPI() value that every timeline send requires, compared with >=; below
     * it a not-supported toast is shown instead.
     */
    private static final int WX_TIMELINE_SUPPORT_VERSION = 553779201;
    
    /**
     * Values for SendMessageToWX.Req.scene. sendImageToWeixin and sendRecommendWeixin write the
     * field only for SCENE_TIMELINE and leave the request's own default otherwise.
     */
    private static final int SCENE_SESSION = 0; // 聊天界面
    private static final int SCENE_TIMELINE = 1; // 朋友圈
    private static final int SCENE_FAVORITE = 2; // 收藏

    
    Activity activity;
    RelativeLayout shareLayout;
    CustomBottomBar bottomBar;
    private ImageView friendsButton;
    private ImageView qzoneButton;
    private ImageView sinaButton;
    private ImageView weixinButton;
    private ImageView qqButton;
    private TextView cancelText;
    private ImageView saveLocalImage;
    private TextView saveLocalText;
    private ImageView weixinUnderQzoneImage;
    private TextView qzoneText;
    private TextView weixinUnderQzoneText;
    private LinearLayout secondLayout;

    /**
     * Source for every url-mode share and for logShareEvent; each of these does nothing while it
     * is null. getCourseDetailInfo() is dereferenced without a check.
     */
    private SectionCourseInfoRes courseInfo; // 分享的内容
    /**
     * Created lazily by getQQAuth on the first QQ or Qzone send, then reused by later sends.
     */
    private Tencent tencent;
    private IWXAPI wxApi;
    private Share share;
    /**
     * Reset by setData(Bitmap) so that the next prepareShareImage writes the new bitmap over the
     * temp file.
     */
    private boolean imageSaved = false;
    
    /**
     * Capture set by setData(Bitmap); the capture-to-WeChat and temp-file paths skip it once it
     * has been recycled.
     */
    Bitmap shareBitmap;
    String pendingTitle;
    String pendingUrl;
    /**
     * The listeners only test for 0, so modes 1 and 2 both take the capture path; mode 2 differs
     * only in the layout showSaveMode sets.
     */
    int shareMode = 0; // 0 == url, 1 == bitmap, 2 == share saved image
    /**
     * Record which WeChat url share is waiting, so checkWeixinShareResult knows which destination
     * to log; the timeline flag wins when both are set, and each check clears both.
     */
    private boolean weixinSharePending = false;
    private boolean weixinFriendSharePending = false; 
    
    /**
     * Built on the thread that constructs the view, so runnables posted from saveSelfCapture's
     * worker thread and from onError run their toasts there.
     */
    Handler handler = new Handler();
    
    /**
     * Set by prepareShareImage to the temp path; the saved-image shares read it only after that
     * call returns true.
     */
    String localSharePath;
    
    /**
     * Once a recommend image has been written, the flag makes later prepare calls skip the write
     * for the life of this view.
     */
    private boolean recommendIconSaved = false;
    private boolean recommendLargeSaved = false;
    
    /**
     * Last task id given to submitScoreTask; onResult reads this field, not the reply, to choose
     * its toast text, so the text follows the most recent awardShareScore call.
     */
    int scoreTaskId = 0;
    /** Page and item the share track logs name; unset, they log as null. */
    String trackPage;
    String trackId;

    public CollegeShareView(Context context) {
        super(context);
        activity = (Activity) context;
    }
    
    public CollegeShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    public CollegeShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
    }
    
    /**
     * Switches to url mode. Any earlier shareBitmap stays set but is no longer used by the
     * buttons.
     */
    public void setData(SectionCourseInfoRes info) {
        courseInfo = info;
        shareMode = 0; // url
    }
    
    /**
     * Switching to bitmap mode clears imageSaved, so the next prepareShareImage rewrites the temp
     * file from this bitmap.
     */
    public void setData(Bitmap bitmap) {
        shareBitmap = bitmap;
        imageSaved = false;
        shareMode = 1; // bitmap
    }
    
    /**
     * Needs the views found in onFinishInflate, so it must be called after inflation. It swaps the
     * Qzone button for a WeChat button that always shares the capture to chat, and hides
     * secondLayout.
     */
    public void showSaveMode() {
        shareMode = 2; // share saved image
        
        qzoneButton.setVisibility(View.GONE);
        qzoneText.setVisibility(View.GONE);
        
        weixinUnderQzoneImage.setVisibility(View.VISIBLE);
        weixinUnderQzoneText.setVisibility(View.VISIBLE);
        
        secondLayout.setVisibility(View.GONE);
    }
    
    public void setPendingShare(String title, String url) {
        pendingTitle = title;
        pendingUrl = url;
    }
    
    /**
     * Reports the visibility of the inner panel rather than of this view itself; returns false
     * before inflation.
     */
    @Override
    public boolean isShown() {
        return (null == shareLayout) ? false : shareLayout.isShown();
    }
    
    /**
     * Both null checks let this run before inflation; it then does nothing.
     */
    public void show2() {
        if (null != shareLayout) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        if (null != bottomBar) {
            bottomBar.show();
        }
    }
    
    /**
     * Hides the bar before the panel; before inflation each step is skipped.
     */
    public void hide() {
        if (null != bottomBar) {
            bottomBar.hide();
        }
        if (null != shareLayout) {
            shareLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Gives Share the result first, for its own login flows. Request code 274 is the one ShareTo
     * is started with, and together with result 769 it is taken as a finished sina share: the
     * share is logged with the sina tag, the panel is closed and score is awarded. Unlike hide(),
     * this path assumes the views are already inflated.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "--------- 187 share view onActivityResult");
        if (null != share) {
            share.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 274
                && resultCode == 769) {
            // 返回微博分享结果
            logShareEvent("weibo");
            Log.d(TAG, "--------- 193 share weibo success");
            shareLayout.setVisibility(View.GONE);
            bottomBar.hide();
            awardShareScore();
        }
    }
    
    /**
     * Uses the application-wide success flag and resets it, so one WeChat success scores only
     * once. Score is awarded even when neither pending flag is set, as after a capture share, in
     * which case only the log is skipped. Example: shareToWeixinTimeline sets weixinSharePending;
     * a check that then sees the flag as true logs "weixin" and calls awardShareScore. Both
     * pending flags are cleared on every call, success or not.
     */
    public void checkWeixinShareResult() {
        boolean result = ((MyApplication)activity.getApplication()).isWeixinShareSucceed();
        if (result) {
            ((MyApplication)activity.getApplication()).setWeixinShareSucceed(false);
            if (weixinSharePending) {
                logShareEvent("weixin");
            } else if (weixinFriendSharePending) {
                logShareEvent("weixinfriend");
            }
            Log.d(TAG, "--------- 207 share wechat success");
            awardShareScore();
        }
        weixinSharePending = false;
        weixinFriendSharePending = false;
    }
    
    /**
     * Child views exist only after inflation, so all lookups and click wiring happen here and not
     * in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
    
    private void initViews() {
        share = Share.getInstance(activity);
        
        // The WeChat API object is created and registered before any send; every wxApi call in
        // this view relies on it.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        
        shareLayout = (RelativeLayout) findViewById(R.id.course_share_layout);
        bottomBar = (CustomBottomBar) findViewById(R.id.course_share_bar_layout);
        friendsButton = (ImageView) findViewById(R.id.course_share_friends);
        qzoneButton = (ImageView) findViewById(R.id.course_share_qzone);
        sinaButton = (ImageView) findViewById(R.id.course_share_sina);
        weixinButton = (ImageView) findViewById(R.id.course_share_weixin);
        qqButton = (ImageView) findViewById(R.id.course_share_qq);
        cancelText = (TextView) findViewById(R.id.course_share_cancel);
        saveLocalImage = (ImageView) findViewById(R.id.save_local_image);
        saveLocalText = (TextView) findViewById(R.id.save_local_text);
        
        weixinUnderQzoneImage = (ImageView) findViewById(R.id.course_share_weixin_under_qzone);
        weixinUnderQzoneText = (TextView) findViewById(R.id.course_share_weixin_under_qzone_text);
        
        qzoneText = (TextView) findViewById(R.id.course_share_qzone_text);
        
        secondLayout = (LinearLayout) findViewById(R.id.share_second_layout);
        
        // A click listener that does nothing still makes the panel consume taps, so they never
        // reach views behind it.
        shareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }});
        // The friends button means the WeChat timeline; each listener below picks the url share
        // for mode 0 and the capture share otherwise.
        friendsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareMode == 0) {
                    shareToWeixinTimeline();
                } else {
                    shareCaptureTimeline();
                }
            }});
        qzoneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareMode == 0) {
                    shareToQzone();
                } else {
                    shareSavedToQzone();
                }
            }});
        sinaButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareMode == 0) {
                    shareToSina();
                } else {
                    shareSavedToSinaEntry();
                }
            }});
        weixinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareMode == 0) {
                    shareToWeixinSession();
                } else {
                    shareCaptureToSession();
                }
            }});
        // Shown only by showSaveMode; it ignores shareMode and always sends the capture to WeChat
        // chat.
        weixinUnderQzoneImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareCaptureToSession();
            }});
        qqButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareMode == 0) {
                    shareToQQFriend();
                } else {
                    shareSavedToQQ();
                }
            }});
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }});
        saveLocalImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSelfCapture();
            }});
    }
    
    /**
     * The null checks let this be called before inflation, when it does nothing.
     */
    public void showSaveLocalButton() {
        if (saveLocalImage != null && saveLocalText != null) {
            saveLocalImage.setVisibility(View.VISIBLE);
            saveLocalText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Writes shareBitmap as a quality-100 JPEG under APP_DIR_PATH on a worker thread and posts its
     * toasts through handler. The file name is the bitmap's hashCode, so for example a hash of
     * 12345 gives APP_DIR_PATH + "/12345.jpg", and saving the same bitmap again replaces the file.
     * Nothing happens when shareBitmap is null.
     */
    final void saveSelfCapture() {
        if (shareBitmap != null) {
            new Thread() {
                public void run() {
                    // The field is read once here, so a setData call during the write does not
                    // change what is saved.
                    final Bitmap snapshot = shareBitmap;
                    if (activity != null) {
                        if (!CommonUtils.isExternalStorageMounted()) {
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(activity, R.string.save_share_no_sdcard,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            File dir = new File(Common.APP_DIR_PATH);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            String path = Common.APP_DIR_PATH + "/"
                                    + snapshot.hashCode();
                            path += ".jpg";
                            File file = new File(path);
                            // An existing file of the same name is deleted first so that the new
                            // image fully replaces it.
                            if (file.exists()) {
                                file.delete();
                            }
                            boolean res = true;
                            OutputStream os = null;
                            try {
                                os = new FileOutputStream(file);
                                snapshot.compress(CompressFormat.JPEG, 100, os);
                            } catch (FileNotFoundException e) {
                                // res turns false only when the file cannot be opened; in that
                                // case no toast is shown.
                                res = false;
                            } finally {
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (res) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        Toast.makeText(activity,
                                                R.string.save_share_done,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
            }.start();
        }
    }
    
    // share to weixin timeline
    final void shareToWeixinTimeline() {
        // The pending flag is set before the image checks, so it stays set even when no share is
        // sent. The image found by getImagePath serves only as the thumbnail; the share carries
        // the course's shareurl and title, and a failed decode ends the call silently.
        if (courseInfo != null) {
            weixinSharePending = true;
            String path = getImagePath();
            if (path == null || path.length() == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                sendTimelineShare(bitmap, 
                        courseInfo.getCourseDetailInfo().getShareurl(),
                        courseInfo.getCourseDetailInfo().getTitle());
            }
        }
    }
    
    // share to qzone
    final void shareToQzone() {
        // Logs the qzone share at click time, before anything is sent; Qzone results never reach
        // logShareEvent or awardShareScore.
        if (courseInfo != null) {
            logShareEvent("qzone");
            String path = getImagePath();
            if (path == null || path.length() == 0) {
                return;
            }
            sendQzoneShare(path,
                    courseInfo.getCourseDetailInfo().getShareurl(),
                    courseInfo.getCourseDetailInfo().getTitle());
        }
    }
    
    // share to sina
    final void shareToSina() {
        // Only starts the flow; logging and score come later through handleActivityResult when
        // ShareTo returns.
        if (courseInfo != null) {
            String path = getImagePath();
            if (path == null || path.length() == 0) {
                return;
            }
            openSinaShare(path,
                    courseInfo.getCourseDetailInfo().getShareurl(),
                    courseInfo.getCourseDetailInfo().getTitle());
        }
    }
    
    // share to weixin
    final void shareToWeixinSession() {
        if (courseInfo != null) {
            String path = getImagePath();
            if (path == null || path.length() == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                // Set only after the thumbnail decodes, unlike the timeline flag, so a failed
                // decode leaves nothing pending.
                weixinFriendSharePending = true;
                sendSessionShare(bitmap, 
                        courseInfo.getCourseDetailInfo().getShareurl(),
                        courseInfo.getCourseDetailInfo().getTitle());
            }
        }
    }
    
    // share to qq friend
    final void shareToQQFriend() {
        if (courseInfo != null) {
            // Logged at click time, whether or not the QQ share later goes ahead.
            logShareEvent("qqfriend");
            String path = getImagePath();
            if (path == null || path.length() == 0) {
                return;
            }
            sendQQShare(path,
                    courseInfo.getCourseDetailInfo().getShareurl(),
                    courseInfo.getCourseDetailInfo().getTitle());
        }
    }
    
    final void shareCaptureTimeline() {
        sendCaptureToTimeline();
    }
    
    /**
     * Needs either the Qzone app or QQ installed. The capture is written to the temp file before
     * the app login check, and request code 12 asks the host to log in. The share then uses the
     * temp image with the app-level url and app name from resources.
     */
    final void shareSavedToQzone () {
        if (activity != null) {
            if (!ApkUtil.isAppInstalled(activity, "com.qzone")
                    && !ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                Toast.makeText(activity, R.string.save_share_qq_qzone_install, 
                        Toast.LENGTH_SHORT).show();
            } else {
                if (prepareShareImage()) {
                    if (!UserConfig.getInstance().isLoggedIn()) {
                        CommonUtils.requestLogin(activity, 12);
                        return;
                    }
                    
                    sendQzoneShare(localSharePath, activity.getString(R.string.share_to_qzone_url),
                            activity.getString(R.string.app_name));
                }
            }
        }
    }
    
    final void shareSavedToSinaEntry() {
        shareSavedToSina();
    }
    
    final void shareCaptureToSession() {
        sendCaptureToSession();
    }
    
    final void shareSavedToQQ() {
        sendSavedToQQ();
    }

    
    /**
     * Rebuilds the QQ session from the qzone data saved by ShareDataManager and assumes that data
     * exists. The expiry is stored in milliseconds and passed as whole seconds in a string: 90000
     * becomes "90".
     */
    private void getQQAuth() {
        ShareDataManager sdm = new ShareDataManager(activity);
        Bundle data = sdm.loadData("qzone");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        tencent.setOpenId(data.getString("openid"));
        tencent.setAccessToken(data.getString("token"),
                String.valueOf(data.getLong("expire") / 1000));
    }
    
        /**
         * Sends the bitmap itself as the image, with a thumbnail made by SnsUtils and the app name
         * as title; the transaction is "img" plus a timestamp, so each request gets a new id. A
         * null image sends nothing.
         */
        private void sendImageToWeixin(int scene, Bitmap image) {
            if (image != null) {
                WXImageObject imgObj = new WXImageObject(image);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.thumbData = SnsUtils.thumbnailBytes(image);
                msg.title = activity.getString(R.string.app_name);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = SnsUtils.appendTimestamp("img");
                req.message = msg;
                if (scene == SCENE_TIMELINE) {
                    req.scene = scene;
                }
                wxApi.sendReq(req);
            }
        }
    
    

    /**
     * The bitmap is used only for thumbData, and the message opens url; a null image sends
     * nothing.
     */
    private void sendWebpageToWeixin(int scene, Bitmap image, String url, String title) {
        
        if (image != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.thumbData = SnsUtils.thumbnailBytes(image);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = SnsUtils.appendTimestamp("webpage");
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        }
    }
    
    /**
     * The checks run in order: app installed and API supported, then the timeline version
     * threshold. Each failed case shows its own toast. Example: WeChat installed with an API value
     * below WX_TIMELINE_SUPPORT_VERSION gives the timeline-not-supported toast and sends nothing.
     */
    private void sendTimelineShare(Bitmap image, String url, String title) {
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            if (wxApi.getWXAppSupportAPI() >= WX_TIMELINE_SUPPORT_VERSION) {
                sendWebpageToWeixin(SCENE_TIMELINE, image, url, title);
            } else {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
            }
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
        }
    }
    /**
     * When sina is not logged in, it logs in and, on success, calls itself again with the same
     * arguments, which are captured as finals; login errors are silent. Once logged in, it starts
     * ShareTo with request code 274, which handleActivityResult matches. The description and url
     * extras are added only when non-empty.
     */
    private void openSinaShare(final String path, final String url, final String title) {
        if (!share.isLoggedIn("sina")) {
            share.login(activity, "sina", new ShareOauthListener() {
                @Override
                public void onComplete(String tag, Bundle data) {
                    openSinaShare(path, url, title);
                }

                @Override
                public void onError(String tag, String msg) {
                }

                @Override
                public void onUserInfo(String tag, Bundle info) {
                }
            });
        } else {
            Intent intent = new Intent(activity, ShareTo.class);
            intent.putExtra("tag", "sina");
            intent.putExtra("coverpath", path);
            intent.putExtra("is_from_college", true);
            if (title != null && title.length() > 0) {
                intent.putExtra("share_description", title);
            }
            if (url != null && url.length() > 0) {
                intent.putExtra("share_url", url);
            }
            activity.startActivityForResult(intent, 274);
        }
    }
    
    /**
     * Returns silently when any of the three arguments is null or empty. The listener ignores
     * every outcome, so Qzone results are neither toasted nor scored.
     */
    private void sendQzoneShare(String imgPath, String url, String title) {
        if (imgPath == null || imgPath.length() == 0) {
            return;
        }
        if (url == null || url.length() == 0) {
            return;
        }
        if (title == null || title.length() == 0) {
            return;
        }
        if (tencent == null) {
            getQQAuth();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", url);
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(imgPath);
        params.putStringArrayList("imageUrl", imgUrlList);
        tencent.shareToQzone(activity, params, new IUiListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onError(UiError arg0) {
            }
        });
    }
    
    /**
     * Chat shares need no version threshold, only an installed app that supports the API.
     */
    private void sendSessionShare(Bitmap image, String url, String title) {
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            sendWebpageToWeixin(SCENE_SESSION, image, url, title);
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
        }
    }
    
    /**
     * Unlike sendQzoneShare, the title is not checked. The call needs QQ installed and an app
     * login (request code 12), and only then shows a toast for success or failure.
     */
    private void sendQQShare(String imgPath, String url, String title) {
        if (imgPath == null || imgPath.length() == 0) {
            return;
        }
        if (url == null || url.length() == 0) {
            return;
        }
        if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.save_share_qq_install, 
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!UserConfig.getInstance().isLoggedIn()) {
                CommonUtils.requestLogin(activity, 12);
                return;
            }
            
            if (tencent == null) {
                getQQAuth();
            }
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("targetUrl", url);
            params.putString("imageUrl", imgPath);
            params.putString("appName", 
                    activity.getString(R.string.app_name));
            params.putInt("req_type", 1);
            params.putInt("cflag", 2);
            QQShare qqShare = new QQShare(activity, tencent.getQQToken());
            qqShare.shareToQQ(activity, params, new IUiListener() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(Object arg0) {
                    Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(UiError arg0) {
                    Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
                }});
        }
        
    }
    
    /**
     * Gated the same way as sendTimelineShare, but it sends the raw bitmap and logs an analytics
     * event. It sets no pending flag, so checkWeixinShareResult awards score without logging a
     * share.
     */
    private void sendCaptureToTimeline() {
        if (activity != null && shareBitmap != null && !shareBitmap.isRecycled()) {
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                if (wxApi.getWXAppSupportAPI() >= WX_TIMELINE_SUPPORT_VERSION) {
                    // snapshot
                    MobclickAgent.onEvent(activity, "selfcapture_sharetofriends");
                    sendImageToWeixin(SCENE_TIMELINE, shareBitmap);
                } else {
                    CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
                }
            } else if (!wxApi.isWXAppInstalled()) {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
            } else if (!wxApi.isWXAppSupportAPI()) {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
            }
        }
    }
    
    /**
     * The order is: write the temp image, check the app login, then the sina login. The login
     * listener here does nothing, so the share starts only on a later tap once logged in; it then
     * goes through ShareTo with code 274 and no url or description extras.
     */
    private void shareSavedToSina() {
        if (activity != null) {
            if (prepareShareImage()) {
                if (!UserConfig.getInstance().isLoggedIn()) {
                    CommonUtils.requestLogin(activity, 12);
                    return;
                }
                
                if (!share.isLoggedIn("sina")) {
                    share.login(activity, "sina", new ShareOauthListener() {
                        @Override
                        public void onComplete(String tag, Bundle data) {
                        }

                        @Override
                        public void onError(String tag, String msg) {
                        }

                        @Override
                        public void onUserInfo(String tag, Bundle info) {
                        }

                    });
                } else {
                    MobclickAgent.onEvent(activity, "selfcapture_sharetosina");
                    Intent intent = new Intent(activity, ShareTo.class);
                    intent.putExtra("tag", "sina");
                    intent.putExtra("coverpath", localSharePath);
                    intent.putExtra("is_from_college", true);
                    activity.startActivityForResult(intent, 274);
                }
            }
        }
    }
    
    /**
     * Like sendCaptureToTimeline but for chat, with no version threshold and no pending flag.
     */
    private void sendCaptureToSession() {
        if (activity != null && shareBitmap != null && !shareBitmap.isRecycled()) {
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                // snapshot
                MobclickAgent.onEvent(activity, "selfcapture_sharetowechat");
                sendImageToWeixin(SCENE_SESSION, shareBitmap);
            } else if (!wxApi.isWXAppInstalled()) {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
            } else if (!wxApi.isWXAppSupportAPI()) {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
            }
        }
    }
    
    /**
     * Shares the local temp file using req_type 5 and the imageLocalUrl key, unlike the url
     * shares, which use req_type 1 and targetUrl. The QQ-installed check comes before the temp
     * file is written, and the app login check after.
     */
    private void sendSavedToQQ() {
        if (activity != null) {
            if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                Toast.makeText(activity, R.string.save_share_qq_install, 
                        Toast.LENGTH_SHORT).show();
            } else {
                if (prepareShareImage()) {
                    if (!UserConfig.getInstance().isLoggedIn()) {
                        CommonUtils.requestLogin(activity, 12);
                        return;
                    }
                    
                    MobclickAgent.onEvent(activity, "selfcapture_sharetoQQ");
                    
                    if (tencent == null) {
                        getQQAuth();
                    }
                    Bundle params = new Bundle();
                    params.putString("imageLocalUrl", localSharePath);
                    params.putString("appName", 
                            activity.getString(R.string.app_name));
                    params.putInt("req_type", 5);
                    params.putInt("cflag", 2);
                    QQShare qqShare = new QQShare(activity, tencent.getQQToken());
                    qqShare.shareToQQ(activity, params, new IUiListener() {

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete(Object arg0) {
                            Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(UiError arg0) {
                            Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
                        }});
                }
            }
        }
    }

    /**
     * Sends a "share" track log without waiting for a reply (null listener): para1 holds the
     * course id, para2 the author's user id only when an author exists, para3 the destination tag,
     * para4 the title and para5 an empty string. Nothing is logged while courseInfo is null, as in
     * capture mode.
     */
    private void logShareEvent(String dest) {
        if (courseInfo != null) {
            TrackLogParam param = new TrackLogParam(activity);
            param.setType("share");
            param.setPara1(courseInfo.getCourseDetailInfo().getCid());
            if (courseInfo.getCourseDetailInfo().getAuthor() != null) {
                param.setPara2(courseInfo.getCourseDetailInfo().getAuthor().getUserid());
            }
            param.setPara3(dest);
            param.setPara4(courseInfo.getCourseDetailInfo().getTitle());
            param.setPara5("");
            RPCClient.getInstance().requestTrackLog(param, null); 
        }
    }
    
    /**
     * Prefers the cached course thumbnail. Otherwise it falls back to the bundled image at
     * COLLEGE_SHARE_IMAGE_PATH, writing it on first need, and returns that path even if the write
     * failed; callers then fail to decode it or pass it on.
     */
    private String getImagePath() {
        String path = getSelfImagePath();
        if (path == null || path.length() == 0) {
            path = Common.COLLEGE_SHARE_IMAGE_PATH;
            File file = new File(path);
            if (!file.exists()) {
                saveDefaultShareImage();
            }
        }
        return path;
    }
    
    /**
     * The cache file name is the MD5 of thumburl + Common.thumbSuffix, placed under
     * SERVER_DIR_PATH, and the path is returned only when that file exists. Example: thumburl
     * "a.jpg" hashes the bytes of "a.jpg" followed by the suffix. A missing course or an empty
     * thumburl yields null.
     */
    private String getSelfImagePath() {
        String path = null;
        if (courseInfo != null) {
            String key = courseInfo.getCourseDetailInfo().getThumburl();
            if (key == null || key.length() == 0) {
                return path;
            }
            
            key += Common.thumbSuffix;
            if (key == null || key.length() == 0) {
                return path;
            }
            
            key = MD5Utils.md5OfBytes(key.getBytes());
            key = Common.SERVER_DIR_PATH + "/" + key;
            File file = new File(key);
            if (file.exists()) {
                path = key;
            }
        }
        return path;
    }
    
    /**
     * Returns false only when the drawable fails to decode or the write throws. An existing file
     * counts as success and is not rewritten; the outer catch covers errors from the directory or
     * file setup.
     */
    private boolean saveDefaultShareImage() {
        boolean result = true;
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.college_share_image);
        if (image == null || image.isRecycled()) {
            result = false;
            return result;
        }
        
        try {
            File dir = new File(Common.APP_DIR_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(Common.COLLEGE_SHARE_IMAGE_PATH);
            if (file.exists()) {
                return result;
            }
            
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                image.compress(CompressFormat.JPEG, 100, os);
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
            result = false;
        }
        
        return result;
    }
    
    /**
     * After one successful write, imageSaved makes later calls return true without writing again.
     * A bitmap set later with setData clears the flag, so the next call writes it. Without a live bitmap
     * this returns false.
     */
    private boolean saveCaptureImage() {
        // Stays true on the already-saved shortcut and on a successful write; it turns false only
        // on a missing bitmap or an exception.
        boolean result = true;
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            try {
                if (imageSaved) {
                    return result;
                }
                
                File dir = new File(Common.APP_DIR_PATH);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Every capture shares this one temp path, so each new bitmap replaces the
                // previous file.
                File file = new File(Common.COLLEGE_SHARE_TEMP_PATH);
                if (file.exists()) {
                    file.delete();
                }
                
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    shareBitmap.compress(CompressFormat.JPEG, 100, os);
                    // The flag is set as soon as compress returns, which lets later calls skip the
                    // write.
                    imageSaved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = false;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, e.getMessage());
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
    
    /**
     * Needs mounted storage; otherwise it shows a toast and returns false. localSharePath is set
     * before the write is attempted, even if it fails, so callers must rely on the returned value.
     */
    private boolean prepareShareImage() {
        boolean res = false;
        if (activity != null) {
            if (!CommonUtils.isExternalStorageMounted()) {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_no_sdcard));
            } else {
                localSharePath = Common.COLLEGE_SHARE_TEMP_PATH;
                res = saveCaptureImage();
                if (!res) {
                    CommonUtils.showToast(activity, activity.getString(R.string.face_detect_open_failed));
                } else {
                    res = true;
                }
            }
        }
        return res;
    }
    
    /**
     * The checks run in order: storage (which also writes the icon file), then the app login, then
     * WeChat availability, each failure ending the call with its own feedback.
     */
    final void recommendToSession() {
        if (!checkSdcardForRecommendIcon()) {
            return;
        }
        if (!UserConfig.getInstance().isLoggedIn()) {
            CommonUtils.requestLogin(activity, 12);
            return;
        }
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            MobclickAgent.onEvent(activity, "settings_remdwechat");
            sendRecommendWeixin(SCENE_SESSION);
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getResources()
                    .getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getResources()
                    .getString(R.string.save_share_weixin_version));
        }
    }
    
    /**
     * The same chain as recommendToSession, with the extra timeline version threshold before
     * sending.
     */
    final void recommendToTimeline() {
        if (!checkSdcardForRecommendIcon()) {
            return;
        }
        if (!UserConfig.getInstance().isLoggedIn()) {
            CommonUtils.requestLogin(activity, 12);
            return;
        }
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            if (wxApi.getWXAppSupportAPI() >= WX_TIMELINE_SUPPORT_VERSION) {
                MobclickAgent.onEvent(activity, "settings_remdfriends");
                sendRecommendWeixin(SCENE_TIMELINE);
            } else {
                CommonUtils.showToast(activity, activity.getResources()
                        .getString(R.string.save_share_weixin_timeline_not_support));
            }
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getResources()
                    .getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getResources()
                    .getString(R.string.save_share_weixin_version));
        }
    }
    
    /**
     * Sets up the QQ session before checking storage, and does not check the app login or whether
     * any app is installed. The image is the large recommend file that
     * checkSdcardForRecommendLarge writes, and the title, summary and target url come from
     * resources.
     */
    final void recommendToQzone() {
        if (tencent == null) {
            getQQAuth();
        }
        if (!checkSdcardForRecommendLarge()) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", 
                activity.getResources().getString(R.string.app_name));
        params.putString("summary", 
                activity.getResources().getString(R.string.share_to_qzone_summary));
        params.putString("targetUrl", 
                activity.getResources().getString(R.string.share_to_qzone_url));
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(Common.RECOMMEND_LARGE_PATH);
        params.putStringArrayList("imageUrl", imgUrlList);
        tencent.shareToQzone(activity, params, new IUiListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onError(UiError arg0) {
            }
        });
    }
    
    /**
     * Checks QQ first, then storage, which writes the icon file that sendRecommendQQ points to,
     * then the app login.
     */
    final void recommendToQQ() {
        if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.save_share_qq_install, 
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!checkSdcardForRecommendIcon()) {
                return;
            }
            if (!UserConfig.getInstance().isLoggedIn()) {
                CommonUtils.requestLogin(activity, 12);
                return;
            }
            MobclickAgent.onEvent(activity, "settings_remdqq");
            sendRecommendQQ();
        }
    }
    
    /**
     * Passes this view as the login listener, so after sina login the onComplete below opens
     * ShareTo. ShareTo returns with code 274, so a 769 result also goes through
     * handleActivityResult's logging and score path, though with no courseInfo nothing is logged.
     */
    final void recommendToSina() {
        if (!checkSdcardForRecommendLarge()) {
            return;
        }
        if (!UserConfig.getInstance().isLoggedIn()) {
            CommonUtils.requestLogin(activity, 12);
            return;
        }
        if (!share.isLoggedIn("sina")) {
            share.login(activity, "sina", this);
        } else {
            MobclickAgent.onEvent(activity, "settings_remdweibo");
            Intent intent = new Intent(activity, ShareTo.class);
            intent.putExtra("is_from_recommend", true);
            intent.putExtra("tag", "sina");
            intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
            activity.startActivityForResult(intent, 274);
        }
    }
    
    /**
     * Picks the landing page by scene, FRIEND for the timeline and WECHAT otherwise, and uses PNG
     * bytes of the drawable as the thumbnail; req.scene is set only for the timeline.
     */
    private void sendRecommendWeixin(int scene) {
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_icon);
        if (image != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            if (scene == SCENE_TIMELINE) {
                webpage.webpageUrl = FRIEND_RECOMMEND_URL;
            } else {
                webpage.webpageUrl = WECHAT_RECOMMEND_URL;
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = activity.getResources().getString(R.string.recommend_title);
            msg.description = activity.getResources().getString(R.string.recommend_summary);
            msg.thumbData = SnsUtils.toPngBytes(image);
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = SnsUtils.appendTimestamp("webpage");
            req.message = msg;
            if (scene == SCENE_TIMELINE) {
                req.scene = scene;
            }
            wxApi.sendReq(req);
        }
    }
    
    /**
     * Points imageUrl at RECOMMEND_ICON_PATH, so prepareRecommendIcon must already have written
     * that file.
     */
    private void sendRecommendQQ() {
        if (tencent == null) {
            getQQAuth();
        }
        
        Bundle params = new Bundle();
        params.putString("title", 
                activity.getResources().getString(R.string.recommend_title));
        params.putString("targetUrl", QQ_RECOMMEND_URL);
        params.putString("summary",
                activity.getResources().getString(R.string.recommend_summary));
        params.putString("imageUrl", Common.RECOMMEND_ICON_PATH);
        params.putString("appName",
                activity.getResources().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", 2);
        QQShare qqShare = new QQShare(activity, tencent.getQQToken());
        qqShare.shareToQQ(activity, params, new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
                Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError arg0) {
                Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show();
            }});
    }
    
    /**
     * Returns true whenever storage is mounted, even if writing the icon failed.
     */
    private boolean checkSdcardForRecommendIcon() {
        boolean result = false;
        
        if (CommonUtils.isExternalStorageMounted()) {
            prepareRecommendIcon();
            result = true;
        } else {
            CommonUtils.showToast(activity, 
                    activity.getResources().getString(R.string.save_share_no_sdcard));
        }
        
        return result;
    }
    
    /**
     * Decodes the drawable on every call, even after the file has been saved once.
     */
    private void prepareRecommendIcon() {
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_icon);
        if (image != null && !recommendIconSaved) {
            if (saveBitmapToFile(Common.RECOMMEND_ICON_PATH, image)) {
                recommendIconSaved = true;
            }
        }
    }
    
    private boolean checkSdcardForRecommendLarge() {
        boolean result = false;
        
        if (CommonUtils.isExternalStorageMounted()) {
            prepareRecommendLarge();
            result = true;
        } else {
            CommonUtils.showToast(activity, 
                    activity.getResources().getString(R.string.save_share_no_sdcard));
        }
        
        return result;
    }
    
    private void prepareRecommendLarge() {
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_large);
        if (image != null && !recommendLargeSaved) {
            if (saveBitmapToFile(Common.RECOMMEND_LARGE_PATH, image)) {
                recommendLargeSaved = true;
            }
        }
    }
    
    /**
     * Always writes JPEG at quality 100 and replaces any existing file. It creates only
     * APP_DIR_PATH, so path is expected to lie inside it. An empty path or null image returns
     * false at once.
     */
    private boolean saveBitmapToFile(String path, Bitmap image) {
        boolean result = false;
        if (path == null || path.length() == 0 || image == null) {
            return result;
        }
        
        File dir = new File(Common.APP_DIR_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File picFile = new File(path);
        if (picFile.exists()) {
            picFile.delete();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(picFile);
            image.compress(CompressFormat.JPEG, 100, os);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    
    /**
     * Called after the sina login that recommendToSina starts. get_nickname defaults to true when
     * the key is absent, so only an explicit false stops ShareTo from opening.
     */
    @Override
    public void onComplete(String tag, Bundle data) {
        if (data.getBoolean("get_nickname", true)) {
            Intent intent = new Intent(activity, ShareTo.class);
            intent.putExtra("is_from_recommend", true);
            intent.putExtra("tag", tag);
            intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
            activity.startActivityForResult(intent, 274);
        }
    }

    @Override
    public void onError(String tag, String msg) {
        // The toast goes through handler so it runs on the thread that created the view, whatever
        // thread reports the error.
        handler.post(new Runnable() {

            @Override
            public void run() {
                CommonUtils.showToast(activity, activity.getResources()
                        .getString(R.string.sina_recommend_failed));
            }});
    }

    @Override
    public void onUserInfo(String tag, Bundle info) {
    }
    
    /**
     * The task id depends on the host activity: sign-in and earn screens use 1002, article-section
     * and web screens use 1005, and any other host awards nothing.
     */
    final void awardShareScore() {
        if (this.activity instanceof CollegeSignInActivity
                || this.activity instanceof CollegeEarnActivity) {
        	scoreTaskId = 1002;
            submitScoreTask(scoreTaskId);
        } else if (this.activity instanceof CollegeArticleSectionActivity
        		|| this.activity instanceof CollegeWebActivity) {        	
        	scoreTaskId = 1005;
        	submitScoreTask(scoreTaskId);
        }
    }
    
    private void submitScoreTask(int taskId) {
        // With no network a toast is shown; a null or empty user id returns silently. The id is
        // sent as a string, so 1002 becomes "1002".
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
        } else {
            if (UserConfig.getInstance().getUserId() == null
                    || UserConfig.getInstance().getUserId().length() == 0) {
                return;
            }
            ScoreAddParam param = new ScoreAddParam(activity);
            param.setUserid(UserConfig.getInstance().getUserId());
            param.setTaskid(taskId + "");
            RPCClient.getInstance().requestScoreAdd(param, this);
        }
    }

    /**
     * requestScoreAdd is the only request here with this view as its listener. Tag 342 is handled
     * and all others are ignored. The work runs on the UI thread: with RES_OK and code 1, the
     * completed text gets the suffix for scoreTaskId, for example 1005 adds the read-share text,
     * and an id with no case shows the base text alone.
     */
    @Override
    public void onResult(final int cmd, int tag, int param, final Object data) {
        switch (tag) {
            case 342:
                activity.runOnUiThread(new Runnable() {
    
                    @Override
                    public void run() {
                        if (data == null) {
                            return;
                        }
                        if (cmd == RPCClient.RES_OK) {
                            ScoreAddRes res = (ScoreAddRes) data;
                            if (res.getCode() == 1) {
                            	String toastText = activity.getString(R.string.college_share_completed);
                                switch (scoreTaskId) {
                                	case 1002: 
                                		toastText += activity.getString(R.string.college_score_signin_share);
										break;
                                	case 1005: 
                                		toastText += activity.getString(R.string.college_score_read_share);
										break;
                                	case 1006: 
                                		toastText += activity.getString(R.string.college_score_redpacket_share);
										break;
								}	
                                
                                CommonUtils.showToast(activity, 
                                        toastText);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
