package com.pelrenor.mobile.web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrenor.mobile.utils.DialogHelper;

/**
 * The SDK's web view client: hides the progress dialog once a page has loaded.
 */
public class CustomWebViewClient extends WebViewClient {

    public CustomWebViewClient(Activity activity) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DialogHelper.hideProgressDialog();
    }
}
