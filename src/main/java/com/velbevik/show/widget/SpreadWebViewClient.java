package com.velbevik.show.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Lets the spread page's app-scheme links drive the SpreadWebView; other links load in the view.
 */
class SpreadWebViewClient extends WebViewClient {
	final SpreadWebView webView;

	SpreadWebViewClient(SpreadWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return webView.handleScheme(url);
	}
}
