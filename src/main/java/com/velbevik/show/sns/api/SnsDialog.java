/*
 * Shows a URL in a fullscreen WebView dialog and lets a SnsDialogListener decide, for each
 * navigation, whether to keep loading or close. The WebView stays hidden behind a progress dialog
 * until a page finishes. Completion URLs, load errors and SSL errors all close the dialog, and of
 * these only load errors are reported to the listener from here.
 */
package com.velbevik.show.sns.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SnsDialog extends Dialog {

	private static final String LOADING_MESSAGE = "loading...";

	private String url;
	private SnsDialogListener listener;
	private ProgressDialog progressDialog;
	private WebView webView;
	private LinearLayout webContainer;
	private FrameLayout rootLayout;

	public SnsDialog(Context context, String url, SnsDialogListener listener) {
		// Fullscreen light theme without a title bar.
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(LOADING_MESSAGE);
		rootLayout = new FrameLayout(getContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Starts loading the URL before the layout is attached to the window.
		setupWebView();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Sizes the root to the display's full width and height in pixels.
		addContentView(rootLayout, new FrameLayout.LayoutParams(
				display.getWidth(), display.getHeight()));
	}

	private void setupWebView() {
		this.webContainer = new LinearLayout(this.getContext());
		webView = new WebView(this.getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.setWebViewClient(new DialogWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(params);
		// Hidden until onPageFinished makes it visible, so a partly loaded page is not shown.
		webView.setVisibility(View.INVISIBLE);
		webContainer.addView(webView);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.rootLayout.addView(webContainer, layoutParams);
	}

	private class DialogWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// ACTION_CONTINUE returns false so the WebView loads the URL. ACTION_DISMISS closes
			// the dialog and returns true so the URL is not loaded. Any other value uses the
			// default WebViewClient handling.
			switch (listener.getUrlAction(url)) {
			case SnsDialogListener.ACTION_CONTINUE:
				return false;
			case SnsDialogListener.ACTION_DISMISS:
				dismiss();
				return true;
			case SnsDialogListener.ACTION_NONE:
			default:
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e("-onPageStarted-", url);
			// A completion URL is never loaded: loading stops and both dialogs close. Every other
			// page start shows the progress dialog.
			if (listener.isCompletionUrl(url)) {
				view.stopLoading();
				progressDialog.dismiss();
				dismiss();
			} else {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			listener.onReceivedError(errorCode, description, failingUrl);
			progressDialog.dismiss();
			dismiss();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			listener.onPageFinished(url);
			progressDialog.dismiss();
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancels on any certificate error, which aborts the load; the listener is not called
			// here.
			handler.cancel();
		}
	}
}
