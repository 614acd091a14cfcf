/*
 * Hosts a SpreadWebView that opens the URL passed in the intent. Depending on need_post, it either
 * POSTs device token bytes or does a GET with the app channel appended as gmid. The activity is
 * the view's download listener, handing downloads to DownloadUtils. It is also the view's spread
 * listener, sending MSG_RELOAD to WebFinishHandler 500 ms after a handled scheme. On resume it
 * lets the view pick up a Weixin share result and switches between the page and a network error
 * layout based on connectivity. Activity results go to the view as well.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.NetworkUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.widget.SpreadWebView;

public class WebActivity extends BaseActivity implements DownloadListener, SpreadWebView.OnSpreadListener {

	private static final int MSG_RELOAD = 0;
	private static final int RELOAD_DELAY_MS = 500;
	
	/**
	 * Read from the need_post extra, false by default; chooses POST over GET for the first load.
	 */
	private boolean needPost = false;

	private Handler reloadHandler = new WebFinishHandler(this);
	
	SpreadWebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null saved state means recreation: result 513 is set and the screen closes, so
		// webView stays null.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.web_activity);

			initWebView();
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			// webView is null when onCreate finished early, hence the guards here and in
			// onActivityResult.
			webView.onWeixinShareResult();
		}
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
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		DownloadUtils.startDownload(this, url, true);
	}

	@Override
	public void onSchemeHandled() {
		// only one pending delayed message at a time
		if (!reloadHandler.hasMessages(MSG_RELOAD)) {
			reloadHandler.sendEmptyMessageDelayed(MSG_RELOAD, RELOAD_DELAY_MS);
		}
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		Intent intent = getIntent();
		needPost = getIntent().getBooleanExtra("need_post", false);
		String url = intent.getStringExtra("url");
		String header = intent.getStringExtra("title");

		FrameLayout layoutCenter = (FrameLayout) findViewById(R.id.flWebGroup);
		// The web navigation group starts hidden, and nothing in this class shows it again.
		layoutCenter.setVisibility(View.GONE);

		TextView backView = (TextView) findViewById(R.id.btn_back);
		ImageView go_back = (ImageView) findViewById(R.id.btn_web_backward);
		ImageView go_forward = (ImageView) findViewById(R.id.btn_web_forward);
		ImageView refresh = (ImageView) findViewById(R.id.btn_web_refresh);

		webView = (SpreadWebView) findViewById(R.id.webViewMessage);
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The app cache is capped at 1024*1024*5 = 5242880 bytes and stored under the app
		// directory.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
		webView.getSettings().setAppCachePath(Common.APP_DIR_PATH);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);

		webView.setDownloadListener(this);
		webView.attach(this, this);

		// A null or empty url loads nothing, but the page controls are still wired below.
		if (url != null && url.length() != 0) {
			if (needPost) {
				// The POST body is the device token bytes from RPCClient, and no gmid parameter is
				// added on this path.
				byte[] postData = RPCClient.getInstance().getDeviceTokenBytes(this);
				webView.postUrl(url, postData);
			} else {
				String newUrl;
				if (url.contains("?")) {
					newUrl = new StringBuilder(url)
							.append("&gmid=")
							.append(Common.getChannel(this)).toString();
				} else {
					newUrl = new StringBuilder(url)
							.append("?gmid=")
							.append(Common.getChannel(this)).toString();
				}
				webView.loadUrl(newUrl);
			}
		}

		TextView title = (TextView) findViewById(R.id.title);
		TextView doneView = (TextView) findViewById(R.id.about_close);
		doneView.setOnClickListener(new WebCloseClickListener(this));

		// Without a title extra, the title view is hidden instead of left empty.
		if (header != null) {
			title.setText(header);
		} else {
			title.setVisibility(View.GONE);
		}
		backView.setOnClickListener(new WebBackClickListener(this));
		go_back.setOnClickListener(new WebGoBackClickListener(this));
		go_forward.setOnClickListener(new WebGoForwardClickListener(this));
		refresh.setOnClickListener(new WebReloadClickListener(this));
	}

	/**
	 * Runs only from onResume, so a connectivity change while the screen stays in front shows up
	 * at the next resume.
	 */
	private void updateNetworkState() {
		View errorView = findViewById(R.id.layout_network_error);
		if (!NetworkUtils.isNetworkConnected(this)) {
			if (errorView != null)
				errorView.setVisibility(View.VISIBLE);
			if (webView != null) {
				webView.setVisibility(View.GONE);
			}
		} else {
			if (errorView != null)
				errorView.setVisibility(View.GONE);
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
			}
		}
	}
}
