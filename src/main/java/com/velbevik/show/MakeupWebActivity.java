/*
 * Hosts a SpreadWebView page whose URL, title and two mode flags come from the launching intent.
 * The page loads with a plain GET, or with a POST whose body is the device-token bytes from
 * RPCClient. Downloads go to DownloadUtils, and resume and activity results are forwarded to the
 * web view. On every resume the web view swaps visibility with a network-error layout. Scheme
 * callbacks from the web view are merged into one delayed handler message.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.widget.SpreadWebView;

public class MakeupWebActivity extends BaseActivity implements DownloadListener, SpreadWebView.OnSpreadListener {

    private SpreadWebView webView;

    /**
     * Read once from the "need_post" extra. When true, the URL is requested with postUrl and the
     * device-token body instead of loadUrl.
     */
    private boolean needPost = false;

    /**
     * Read from the "is_makeup" extra. It only decides whether the tool bar and its shadow are
     * shown.
     */
    private boolean isMakeup = false;

    private static final int MESSAGE_WHAT = 0;

    private static final int DELAY_MILLIS = 500;

    /**
     * Built at construction with a reference to this activity. It receives the delayed messages
     * queued by onSchemeHandled.
     */
    private Handler handler = new WebActivityHandler(this);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated from saved state: hand back to the caller instead of restoring
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        // Reached only on a fresh launch. After the early return above, webView stays null, which
        // is why onResume and onActivityResult check it.
        setContentView(R.layout.makeup_web_activity);
        Intent intent = getIntent();
        needPost = intent.getBooleanExtra("need_post", false);
        isMakeup = intent.getBooleanExtra("is_makeup", false);
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        webView = ((SpreadWebView) findViewById(R.id.webViewMessage));
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 5 = 5,242,880 bytes, kept under Common.APP_DIR_PATH.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
        webView.getSettings().setAppCachePath(Common.APP_DIR_PATH);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setDownloadListener(this);
        // This activity is passed in both roles; it also implements
        // SpreadWebView.OnSpreadListener, whose onSchemeHandled is defined below.
        webView.attach(this, this);
        // Without a "url" extra nothing is loaded and the web view stays empty.
        if (url != null) {
            if (!needPost) {
                webView.loadUrl(url);
            } else {
                byte[] postBytes = RPCClient.getInstance().getDeviceTokenBytes(this);
                webView.postUrl(url, postBytes);
            }
        }
        TextView textViewTitle = (TextView) findViewById(R.id.title);
        TextView close = (TextView) findViewById(R.id.about_close);
        close.setOnClickListener(new WebBackClickListener(this));
        // A missing title hides the view instead of showing it blank.
        if (title != null) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }
        RelativeLayout learnMoreCourse = (RelativeLayout) findViewById(R.id.learn_more_course);
        learnMoreCourse.setOnClickListener(new WebHighGirlClickListener(this));

        RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.tool_bar);
        ImageView shadow = (ImageView) findViewById(R.id.shadow);
        if (isMakeup) {
            toolBar.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onWeixinShareResult();
        }
        // Runs on every resume, so a connection that came back while the screen was away brings
        // the web view back.
        updateNetworkState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Every download goes the same way whatever its type or size. Only the URL is used; the
        // other arguments are ignored.
        DownloadUtils.startDownload(this, url, true);
    }

    /**
     * Exactly one of the error layout and the web view is shown. Each is null-checked because
     * onCreate can return before the layout is set.
     */
    private void updateNetworkState() {
        View view = findViewById(R.id.layout_network_error);
        if (!NetworkUtils.isNetworkConnected(this)) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSchemeHandled() {
        // Debounces callbacks. Calls at 0 ms and 200 ms produce one message at 500 ms, while a
        // call at 600 ms finds the queue empty and schedules a new one.
        if (!handler.hasMessages(MESSAGE_WHAT)) {
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT, DELAY_MILLIS);
        }
    }

}
