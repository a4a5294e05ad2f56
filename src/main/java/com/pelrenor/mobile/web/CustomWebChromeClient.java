package com.pelrenor.mobile.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * The SDK's chrome client: declares the old file chooser hook that pages with an upload field call.
 */
public class CustomWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }
}
