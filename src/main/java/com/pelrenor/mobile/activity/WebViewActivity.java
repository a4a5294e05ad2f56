/*
 * Loads the URL from the "url" extra into a WebView under a header with back and close buttons.
 * The back button, the back key and the system back all go through back(), which steps through
 * page history and closes the screen only when there is nothing left to go back to. Close exits at
 * once. A progress bar follows page loading, the WebView is torn down on destroy, and resume and
 * pause are forwarded to FunSDK.
 */
package com.pelrenor.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.web.CustomWebChromeClient;
import com.pelrenor.mobile.web.CustomWebViewClient;
import com.pelrenor.mobile.web.WebViewManager;

import rotd.gp.R;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private WebView mWebView;
    private ImageView mWebBack;
    private ImageView mWebClose;
    private RelativeLayout mWebViewContainer;

    private String mPath;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fun_web_view);
        Intent intent = getIntent();
        mPath = intent.getStringExtra("url");
        LogUtil.d(mPath);
        initView();
        initWebView();
        mWebView.loadUrl(mPath);
    }

    private void initWebView() {
        // Shared WebView settings come from WebViewManager before the clients are set.
        WebViewManager.getInstance().initWeb(mWebView);
        mWebView.setWebViewClient(new CustomWebViewClient(this));
        mWebView.setWebChromeClient(new CustomWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden at 100 and shown with the current value for anything lower.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    private void initView() {
        progressBar = findViewById(R.id.progress_bar);
        mWebViewContainer = findViewById(R.id.root);
        mWebView = findViewById(R.id.fun_web_view);
        mWebBack = findViewById(R.id.head_back);
        mWebClose = findViewById(R.id.head_close);
        mWebBack.setOnClickListener(this);
        mWebClose.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here routes it through back() instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Goes back one page while history remains; on the first page the activity finishes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy: the WebView is detached, stopped, JavaScript is
        // turned off, history and child views are cleared, and the view is destroyed last.
        mWebViewContainer.removeView(mWebView);
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public void onClick(View v) {
        // head_back follows page history while head_close leaves directly.
        if (v.getId() == R.id.head_back) {
            back();
        } else if (v.getId() == R.id.head_close) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told about each resume and pause of this screen with the activity itself.
        FunSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunSDK.getInstance().onPause(this);
    }
}
