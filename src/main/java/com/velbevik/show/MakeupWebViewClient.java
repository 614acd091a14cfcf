package com.velbevik.show;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The unlock page's client: showapp:// links go to the makeup screen's scheme handling, the rest
 * load in the page.
 */
class MakeupWebViewClient extends WebViewClient {
    final MakeupActivity activity;

    MakeupWebViewClient(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True keeps the WebView from loading the URL; false lets the page load it.
        return activity.handleSchemeUrl(url);
    }
}
