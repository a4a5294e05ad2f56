package com.pelrenor.mobile.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelrenor.mobile.base.Constants;

/**
 * Sets up the SDK's web views: JavaScript and DOM storage on, the SDK's mark on the user agent.
 */
public class WebViewManager {

    private static WebViewManager mInstance;

    public static WebViewManager getInstance() {
        if (mInstance == null) {
            mInstance = new WebViewManager();
        }
        return mInstance;
    }

    private WebViewManager() {
    }

    public void initWeb(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + Constants.USER_AGENT);
    }
}
