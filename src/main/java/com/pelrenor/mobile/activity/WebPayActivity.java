/*
 * Shows a full-screen WebView for payment or sign-in pages, chosen by the "web_type" extra; for
 * types 2 and 3 the "web_url" gets language, game and device query parameters. The page talks to
 * the app through the "AndroidOc" JavaScript bridge: it pulls a JSON of account, role and order
 * data from params(), and calls back to close, start a native payment with the PayParams extra, or
 * hand over Apple or Google login results. Links leaving the page's host go to handleIntent. File
 * inputs open the image gallery, answered in onActivityResult.
 */
package com.pelrenor.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.LoginBean;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.bean.WebParams;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.http.json.JsonUtility;
import com.pelrenor.mobile.http.reflection.ReflectionUtils;
import com.pelrenor.mobile.plugin.XxPay;
import com.pelrenor.mobile.utils.AppUtils;
import com.pelrenor.mobile.utils.DevicesUtil;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.HandlerUtil;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.UiMessageUtils;
import com.pelrenor.mobile.web.CustomWebChromeClient;
import com.pelrenor.mobile.web.CustomWebViewClient;
import com.pelrenor.mobile.web.WebViewManager;
import com.google.gson.Gson;

import rotd.gp.R;

public class WebPayActivity extends Activity {

    /**
     * Page kind from the "web_type" extra, 0 if absent. Type 0 takes the price from PayParams;
     * types 2 and 3 are sign-in pages that report APPLE_LOGIN_FAIL or GOOGLE_LOGIN_FAIL on back
     * and get no account fields from params().
     */
    private int type = 0;
    private WebView mWebView;
    private RelativeLayout mWebViewContainer;
    private ProgressBar progressBar;
    /**
     * PayParams from the "bean" extra. When it is absent, the money lookup in params() throws
     * inside its try and the money field stays unset.
     */
    private PayParams params;
    private String mPath;
    private String ONLINE_SERVICE_URL = "";
    /**
     * Callback from the older openFileChooser hooks. It is set while a pick is pending and cleared
     * once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, answered with an array of URIs and then cleared.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * The request code decides which of the two callbacks above receives the picked image in
     * onActivityResult.
     */
    private final int RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP = 1;
    private final int RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP = 2;
    String compressPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fun_web_recharge);
        Intent intent = getIntent();
        params = (PayParams) intent.getSerializableExtra("bean");
        type = intent.getIntExtra("web_type", 0);
        mPath = intent.getStringExtra("web_url");
        if (type == 2 || type == 3) {
            mPath = mPath + "?lang=" + DevicesUtil.getLocalLanguage() + "&device_lang=" + DevicesUtil.getDeviceLanguage() + "&game_id=" + BaseInfo.getInstance().getAppId() + "&game_version=" + FunSDK.getInstance().getGameVersion() + "&long_id=" + DevicesUtil.getUniqueID() + "&in_app=1";
            if (type == 3) {
                // Type 3 adds "&os=android&bundle_id=" followed by the app's package name.
                mPath += "&os=" + "android" + "&bundle_id=" + AppUtils.getApkPkgName();
            }
        }
        LogUtil.d(mPath);
        initView();
        initWebView();
        mWebView.loadUrl(mPath);
    }

    private void initView() {
        mWebViewContainer = findViewById(R.id.root);
        mWebView = findViewById(R.id.fun_web_recharge);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void initWebView() {
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebView.requestFocus();
        WebViewManager.getInstance().initWeb(mWebView);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The page reaches the methods of JavascriptInterfaces as window.AndroidOc.
        mWebView.addJavascriptInterface(new JavascriptInterfaces(this), "AndroidOc");
        mWebView.setWebViewClient(new CustomWebViewClient(this) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String strWebURL) {
                LogUtil.d("url : " + strWebURL);
                // Only the page's own site loads here, beside the AndroidOc bridge; other sites open outside.
                if ((strWebURL.startsWith("http:") || strWebURL.startsWith("https:"))
                        && TextUtils.equals(Uri.parse(strWebURL).getHost(), Uri.parse(mPath).getHost())) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
                handleIntent(strWebURL);
                return true;
            }
        });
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

            // These openFileChooser overloads are older WebView hooks, not part of the
            // WebChromeClient API, which is why two have no @Override. All of them funnel into the
            // two-argument form.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                //如果代码重复执行则return
                if (uploadMessage != null) {
                    return;
                }
                uploadMessage = valueCallback;
                selectImage(RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadMsg,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Any earlier pending callback is replaced. Returning true tells the WebView that
                // this client will answer uploadMsg.
                uploadCallbackAboveL = uploadMsg;
                selectImage(RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP);
                return true;
            }
        });
    }

    private String packageName = "";

    private void handleIntent(String strWebURL) {
        // Payment scheme URLs are opened as a plain view intent after the progress dialog is
        // hidden. A launch failure is only printed, and the recorded packageName is not touched.
        if (AppUtils.parsePayScheme(strWebURL)) {
            try {
                DialogHelper.hideProgressDialog();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strWebURL)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            Intent intent;
            if (strWebURL.startsWith("intent://")) {
                intent = Intent.parseUri(strWebURL, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                //记录下packageName
                packageName = intent.getPackage();
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strWebURL));
            }
            startActivity(intent);
        } catch (Exception e) {
            // Launch errors, such as no activity able to handle the intent, go to
            // AppUtils.handleCatch along with the recorded package name.
            AppUtils.handleCatch(this, packageName, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Sign-in pages report a failed login when the user leaves; payment pages just close.
        // onKeyDown below sends the same messages for the back key and returns true, so keep both
        // paths alike.
        if (this.type == 2) {
            UiMessageUtils.getInstance().send(FunCode.APPLE_LOGIN_FAIL);
        } else if (this.type == 3) {
            UiMessageUtils.getInstance().send(FunCode.GOOGLE_LOGIN_FAIL);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.type == 2) {
                UiMessageUtils.getInstance().send(FunCode.APPLE_LOGIN_FAIL);
            } else if (this.type == 3) {
                UiMessageUtils.getInstance().send(FunCode.GOOGLE_LOGIN_FAIL);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container and stopped, JavaScript is turned off, and
        // the view is destroyed last, all before super.onDestroy.
        mWebViewContainer.removeView(mWebView);
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunSDK.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only logs the "message" query parameter of a new intent's data; the page is not
        // reloaded.
        if (intent != null && intent.getData() != null) {
            LogUtil.i("main onNewIntent message = " + intent.getData().getQueryParameter("message"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunSDK.getInstance().onPause(this);
    }

    /**
     * WebView calls bridge methods on its own background thread. Those that finish the activity or
     * start a payment post that work to HandlerUtil's handler.
     */
    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        // 此处用于JS与android交互 此注解必须声明
        @JavascriptInterface
        public void close() {
            HandlerUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void google() {
            HandlerUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Starts the native payment with the PayParams extra.
                    XxPay.getInstance().pay(params);
                }
            });
        }

        @JavascriptInterface
        public void googleLogin(final String json) {
            HandlerUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("FUN_100", "google json " + json);
                        // The JSON is parsed into a LoginBean and sent as GOOGLE_LOGIN. The inner
                        // post queues finish behind the current runnable. If parsing throws, the
                        // error is printed and the screen stays open.
                        LoginBean loginBean = (LoginBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginBean.class), json);
                        UiMessageUtils.getInstance().send(FunCode.GOOGLE_LOGIN, loginBean);
                        HandlerUtil.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public String params() {
            // Builds the JSON the page reads. Device, game and language fields are always set;
            // account, role and order fields are set only outside types 2 and 3. The app id must
            // be a decimal integer string, since Integer.parseInt here is outside any try.
            String regType = BaseInfo.getInstance().getRegType();
            WebParams webParams = new WebParams();
            webParams.setAdjust_id(BaseInfo.getInstance().getAdjustId());
            webParams.setLong_id(DevicesUtil.getUniqueID());
            webParams.setOs("android");
            webParams.setGid(Integer.parseInt(BaseInfo.getInstance().getAppId()));
            webParams.setGame_name(AppUtils.getAppName());
            if (WebPayActivity.this.type != 2 && WebPayActivity.this.type != 3) {
                // On payment pages a login token and the PayParams extra must be present, because
                // they are read directly here.
                webParams.setUsername(BaseInfo.getInstance().getToken().getUsername());
                webParams.setLogin_method(LoginControl.getInstance().getSignInMethod(regType));
                webParams.setOpenid(BaseInfo.getInstance().getToken().getSdkUserID());
                webParams.setSid(WebPayActivity.this.params.getServerId());
                webParams.setServer_name(WebPayActivity.this.params.getServerName());
                webParams.setRole_name(WebPayActivity.this.params.getRoleName());
                webParams.setRole_id(WebPayActivity.this.params.getRoleId());
                webParams.setProduct_name(WebPayActivity.this.params.getProductName());
                webParams.setProduct_desc(WebPayActivity.this.params.getProductDesc());
                webParams.setExt(WebPayActivity.this.params.getExtension());
                webParams.setDw_id(WebPayActivity.this.params.getProductId());
                webParams.setProduct_id(WebPayActivity.this.params.getProductId());
                // Role level comes from the saved int under "fun_rolelevel" and becomes text by
                // concatenation, for example 35 becomes "35".
                webParams.setRole_level(SPUtil.getInt("fun_rolelevel") + "");
            }
            try {
                if (WebPayActivity.this.type == 0) {
                    // Type 0 uses the numeric price. Other types parse the money string, for
                    // example "4.99" becomes 4.99f. Any failure, a missing PayParams included,
                    // leaves money unset.
                    webParams.setMoney(WebPayActivity.this.params.getPrice());
                } else {
                    webParams.setMoney(Float.parseFloat(WebPayActivity.this.params.getMoney()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webParams.setUuid(DevicesUtil.getUniqueID());
            webParams.setGame_version(FunSDK.getInstance().getGameVersion());
            webParams.setLocal_lang(DevicesUtil.getLocalLanguage());
            webParams.setDevice_lang(DevicesUtil.getDeviceLanguage());
            // game_sign is added only when a token exists, so sign-in pages without a login still
            // get a complete JSON.
            if (BaseInfo.getInstance().getToken() != null) {
                webParams.setGame_sign(BaseInfo.getInstance().getToken().getGame_sign());
            }
            // Gson uses the WebParams field names as the JSON keys the page reads.
            String json = new Gson().toJson(webParams);
            LogUtil.i("params json : " + json);
            return json;
        }

        @JavascriptInterface
        public void checkMsg(int count) {
            // Forwards the count as a CHECKMSG message straight from the bridge thread.
            UiMessageUtils.getInstance().send(FunCode.CHECKMSG, count);
            Log.e("FUN_100", "checkMsg count " + count);
        }

        @JavascriptInterface
        public void apple(final String json) {
            try {
                Log.e("FUN_100", "apple json " + json);
                // Unlike googleLogin, parsing and sending happen on the bridge thread, and only
                // finish is posted. A parse error is printed and the screen stays open.
                LoginBean loginBean = (LoginBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginBean.class), json);
                UiMessageUtils.getInstance().send(FunCode.APPLE_LOGIN, loginBean);
                HandlerUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void selectImage(int requestCode) {
        // Opens the gallery picker for external images; requestCode tells onActivityResult which
        // callback to answer.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    //处理选择图片的返回结果
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results that arrive when no chooser is waiting are ignored.
        if (uploadMessage == null && uploadCallbackAboveL == null) {
            return;
        }
        Uri uri = null;
        switch (requestCode) {
            case RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP:
                // The older callback gets a single URI, or null when the pick was cancelled.
                uri = afterChosePic(intent);
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }
                break;
            case RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP:
                try {
                    uri = afterChosePic(intent);
                    if (uri == null) {
                        // A cancelled pick is answered with an empty array instead of being left
                        // pending, which lets the page open the chooser again.
                        uploadCallbackAboveL.onReceiveValue(new Uri[0]);
                        uploadCallbackAboveL = null;
                    } else {
                        if (uploadCallbackAboveL != null) {
                            uploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                            uploadCallbackAboveL = null;
                        }
                    }
                } catch (Exception e) {
                    // On error the callback is dropped without being answered.
                    uploadCallbackAboveL = null;
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private Uri afterChosePic(Intent intent) {
        // A cancelled picker returns no intent, which gives null here; otherwise the intent's data
        // URI is the picked image.
        if (intent == null) {
            return null;
        }
        return intent.getData();
    }
}
