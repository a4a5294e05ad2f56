/*
 * Shows an in-game personal-center dialog with three switchable panels (community links, a
 * recharge web page and account-binding buttons), plus customer-service, logout and delete
 * actions. onCreate inflates the layout and calls initView, which finds the views and routes every
 * click to onClick. It then calls setData, which fills in the account name and hides community
 * icons whose stored URL is empty. setData also picks the starting panel from the select field
 * and, when a recharge link exists, loads that link in a WebView whose scripts can call params()
 * through the "AndroidOc" bridge. Bind and unbind flows report back through onFinished, which
 * refreshes the bind flags from FirebaseUserManage before reacting to the status code, and those
 * flags decide whether each bind button starts a bind or an unbind check.
 */
package com.pelrenor.mobile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrenor.mobile.FunAPI;
import com.pelrenor.mobile.base.BaseDialog;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.GameSetting;
import com.pelrenor.mobile.bean.LoginReturn;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.bean.UserCenterBean;
import com.pelrenor.mobile.bean.WebParams;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.oversea.FirebaseUserManage;
import com.pelrenor.mobile.oversea.login.EmailPasswordLogin;
import com.pelrenor.mobile.plugin.XxUser;
import com.pelrenor.mobile.utils.AppUtils;
import com.pelrenor.mobile.utils.DevicesUtil;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.ToastUtils;
import com.pelrenor.mobile.web.CustomWebChromeClient;
import com.pelrenor.mobile.web.CustomWebViewClient;
import com.pelrenor.mobile.web.WebViewManager;
import com.google.gson.Gson;

import java.util.List;

import rotd.gp.R;

/**
 * Acts as its own click listener and as the ApiCallBack handed to bind calls and to
 * UnBindTipDialog, so bind and unbind-confirm results arrive in onFinished.
 */
public class FloatMenuDialog extends BaseDialog implements View.OnClickListener, ApiCallBack<String> {

    /**
     * Opens on the community panel, since select stays 0, with the message badge hidden, since
     * count stays 0.
     */
    public FloatMenuDialog(Activity context) {
        super(context, R.style.fun_LoginDialog_red);
        this.activity = context;
    }
    /**
     * select picks the first panel: 0 for community, 1 for recharge, and any other value for
     * account binding, as handled by select(int).
     */
    public FloatMenuDialog(Activity context,int select) {
        super(context, R.style.fun_LoginDialog_red);
        this.activity = context;
        this.select = select;
    }
    /**
     * A count above zero shows the unread badge on the customer-service button through
     * checkMsgStatus; zero or a negative value hides it.
     */
    public FloatMenuDialog(Activity context,int select,int count) {
        super(context, R.style.fun_LoginDialog_red);
        this.activity = context;
        this.select = select;
        this.count = count;
    }

    /**
     * Size ratios passed to BaseDialog.onStart.
     */
    private static final float LAYOUT_WIDTH_RATIO = 0.82f;
    private static final float CONTENT_HEIGHT_RATIO = 0.95f;
    private static final float DEFAULT_HEIGHT_RATIO = 0.75f;

    /**
     * Used for resource, string and color lookups and to start outside intents, so it must be
     * non-null for select and handleIntent to work.
     */
    private Activity activity;
    private WebView mWebOfficial;
    private LinearLayout mLogoutBtn;
    private LinearLayout mKfBtn,mDeleteBtn;
    private TextView mCommunity, mRecharge;
    private TextView mAccount,mAccountBind;
    private String userName;
    private String packageName;
    private String phpsessid = "";
    /**
     * Link of the user-center entry keyed fun_official_recharge. When it is null or empty, the
     * recharge tab is hidden and no WebView setup happens; otherwise its host is the one host the
     * WebView loads inline.
     */
    private String gwcUrl = null;
    private LinearLayout mCommunityLayout;
    private ImageView mCommunityLounge,mCommunityFacebook,mCommunityTwitter,mCommunityDiscord;
    private TextView mPersonCenterItem;
    private int select = 0;
    private int count = 0;

    @Override
    protected void onStart() {
        // Passes the fixed width and height ratios to the base dialog's sizing each time the
        // dialog starts.
        super.onStart(LAYOUT_WIDTH_RATIO, CONTENT_HEIGHT_RATIO, DEFAULT_HEIGHT_RATIO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the platform dialog's cancel on outside touch.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.fun_person_center);
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView();
        setData();
    }
    //====layout init===
    private LinearLayout mAccountBindLayout;
    private TextView mFBBindBtn;
    private TextView mGoogleBindBtn;
    private TextView mAppleBindBtn;
    private TextView mEmailBindBtn;
    /**
     * Bind flags filled by initBindState; onClick reads them to choose between starting a bind and
     * checking an unbind.
     */
    private boolean isBindFacebook;
    private boolean isBindGoogle;
    private boolean isBindApple;
    private boolean isBindEmail;
    private LinearLayout mFBBindLayout;
    private LinearLayout mGoogleBindLayout;
    private LinearLayout mAppleBindLayout;
    private LinearLayout mEmailBindLayout;
    /**
     * Unread-message badge whose visibility checkMsgStatus sets.
     */
    private View mMsgState;
    //====layout end====

    protected void initView(){
        mKfBtn = findViewById(R.id.layout_kf_btn);
        mLogoutBtn = findViewById(R.id.layout_switch_btn);
        mDeleteBtn = findViewById(R.id.layout_delete_btn);
        mAccount = findViewById(R.id.tv_name);
        mCommunity = findViewById(R.id.tv_official_community);
        mRecharge = findViewById(R.id.tv_official_recharge);
        mAccountBind = findViewById(R.id.tv_account_bind);
        mPersonCenterItem = findViewById(R.id.fun_person_center_item);
        mCommunityLayout = findViewById(R.id.fun_official_community_layout);
        mCommunityLounge = findViewById(R.id.fun_official_community_lounge);
        mCommunityFacebook = findViewById(R.id.fun_official_community_facebook);
        mCommunityTwitter = findViewById(R.id.fun_official_community_twitter);
        mCommunityDiscord = findViewById(R.id.fun_official_community_discord);
        mWebOfficial = findViewById(R.id.fun_web_official_recharge);
        mAccountBindLayout = findViewById(R.id.fun_account_bind_layout);
        mFBBindBtn = findViewById(R.id.fun_account_bind_fb_btn);
        mGoogleBindBtn = findViewById(R.id.fun_account_bind_google_btn);
        mAppleBindBtn = findViewById(R.id.fun_account_bind_apple_btn);
        mEmailBindBtn = findViewById(R.id.fun_account_bind_email_btn);
        mFBBindLayout = findViewById(R.id.fun_account_bind_layout_fb);
        mGoogleBindLayout = findViewById(R.id.fun_account_bind_layout_google);
        mAppleBindLayout = findViewById(R.id.fun_account_bind_layout_apple);
        mEmailBindLayout = findViewById(R.id.fun_account_bind_layout_email);
        mMsgState = findViewById(R.id.fun_kf_msg_state);
        mKfBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCommunity.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        mAccountBind.setOnClickListener(this);
        mCommunityLounge.setOnClickListener(this);
        mCommunityFacebook.setOnClickListener(this);
        mCommunityTwitter.setOnClickListener(this);
        mCommunityDiscord.setOnClickListener(this);
        mFBBindBtn.setOnClickListener(this);
        mGoogleBindBtn.setOnClickListener(this);
        mAppleBindBtn.setOnClickListener(this);
        mEmailBindBtn.setOnClickListener(this);
        // The customer-service button is hidden only when a token with game settings exists and
        // show_customer_center is not 1. A missing token or missing settings leave it visible: a
        // value of 0 gives GONE, while a value of 1 or no settings gives VISIBLE.
        Token token = BaseInfo.getInstance().getToken();
        if (token != null) {
            final GameSetting game_setting = token.getGame_setting();
            if (game_setting != null) {
                if (game_setting.getShow_customer_center() == 1) {
                    mKfBtn.setVisibility(View.VISIBLE);
                }else{
                    mKfBtn.setVisibility(View.GONE);
                }
            }else{
                mKfBtn.setVisibility(View.VISIBLE);
            }
        }else{
            mKfBtn.setVisibility(View.VISIBLE);
        }

    }

    private void setData() {
        // Bind state is read first so the button labels are correct before any panel is shown.
        initBindState();
        // Precondition: a token must exist by the time the dialog is created, since getToken() is
        // used directly here.
        userName = BaseInfo.getInstance().getToken().getUsername();
        mAccount.setText(userName);
        LoginReturn sessionObj = BaseInfo.getInstance().getSessionObj();
        if (sessionObj != null) {
            phpsessid = sessionObj.getSessionid();
        }
        // Scans every user-center entry, and each one needs a non-null key. If several entries
        // share the recharge key, the last one's link wins.
        List<UserCenterBean> userCenterBeanList = LoginControl.getInstance().userCenterBeanList;
        for (UserCenterBean bean:userCenterBeanList) {
            if (bean.getKey().equals("fun_official_recharge")){
                gwcUrl = bean.getLink();
            }
        }
        LogUtil.i("twitter : "+SPUtil.getString("twitter_url"));
        LogUtil.i("discord : "+SPUtil.getString("discord_url"));
        // Each community icon is shown only when its stored URL is non-empty; onClick reads the
        // same preference key to open it.
        if (TextUtils.isEmpty(SPUtil.getString("lounge_url"))){
            mCommunityLounge.setVisibility(View.GONE);
        }else{
            mCommunityLounge.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(SPUtil.getString("facebook_fans_group"))){
            mCommunityFacebook.setVisibility(View.GONE);
        }else{
            mCommunityFacebook.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(SPUtil.getString("twitter_url"))){
            mCommunityTwitter.setVisibility(View.GONE);
        }else{
            mCommunityTwitter.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(SPUtil.getString("discord_url"))){
            mCommunityDiscord.setVisibility(View.GONE);
            LogUtil.i("discord 1");
        }else{
            mCommunityDiscord.setVisibility(View.VISIBLE);
            LogUtil.i("discord 2");
        }
        // Runs before the WebView setup, so the initial panel choice does not depend on whether a
        // recharge link exists.
        select(select);
        if (TextUtils.isEmpty(gwcUrl)){
            mRecharge.setVisibility(View.GONE);
        }else{
            mRecharge.setVisibility(View.VISIBLE);
            // WebViewManager configures the view first; the custom clients, the bridge and the URL
            // load follow it.
            WebViewManager.getInstance().initWeb(mWebOfficial);
            CustomWebViewClient customWebViewClient = new CustomWebViewClient(activity){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String s) {
                    LogUtil.d("url : " + s);
                    // Only the recharge page's own site loads here, beside the AndroidOc bridge; other sites open outside.
                    if (!s.startsWith("http:") && !s.startsWith("https:")
                            || !TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(gwcUrl).getHost())) {
                        FloatMenuDialog.this.handleIntent(s);
                        return true;
                    }else{
                        return false;
                    }
                }
            };
            mWebOfficial.setWebViewClient(customWebViewClient);
            mWebOfficial.setWebChromeClient(new CustomWebChromeClient());
            // Exposes the @JavascriptInterface methods of this dialog to page scripts as
            // window.AndroidOc; params() is the only method so annotated.
            mWebOfficial.addJavascriptInterface(this, "AndroidOc");
            mWebOfficial.loadUrl(gwcUrl);
        }
        // Each bind row is shown only if LoginControl allows that login type, and onClick passes
        // the same type strings to bind and to checkUnBind.
        if (!LoginControl.getInstance().isCanLogin("2")){
            mFBBindLayout.setVisibility(View.GONE);
        }else{
            mFBBindLayout.setVisibility(View.VISIBLE);
        }
        if (!LoginControl.getInstance().isCanLogin("3")){
            mGoogleBindLayout.setVisibility(View.GONE);
        }else{
            mGoogleBindLayout.setVisibility(View.VISIBLE);
        }
        if (!LoginControl.getInstance().isCanLogin("7")){
            mAppleBindLayout.setVisibility(View.GONE);
        }else{
            mAppleBindLayout.setVisibility(View.VISIBLE);
        }
        if (!LoginControl.getInstance().isCanLogin("6")){
            mEmailBindLayout.setVisibility(View.GONE);
        }else{
            mEmailBindLayout.setVisibility(View.VISIBLE);
        }
        // Badge visibility follows the count given to the constructor.
        checkMsgStatus(count);
    }

    private void handleIntent(String uri){
        if (AppUtils.parsePayScheme(uri)){
            try {
                DialogHelper.hideProgressDialog();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                Intent intent;
                if (uri.startsWith("intent://")) {
                    // Adding the BROWSABLE category and clearing the component and selector limits
                    // the parsed intent to activities that accept browsable links, rather than a
                    // component the page names.
                    intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // The target package is kept in a field so the catch block can pass it to
                    // AppUtils.handleCatch; it is null when the intent names no package.
                    packageName = intent.getPackage();
                } else {
                    // 非 intent:// 的 URI 处理方式
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                // Any failure from parsing or starting the intent, such as no matching activity,
                // goes to handleCatch with the last recorded package name.
                AppUtils.handleCatch(activity, packageName, e);
            }
        }
    }

    /**
     * Page JavaScript calls this on a WebView background thread, not the UI thread. It returns the
     * user, device, game and role details as one JSON string.
     */
    @JavascriptInterface
    public String params() {
        String regType = BaseInfo.getInstance().getRegType();
        WebParams webParams = new WebParams();
        webParams.setAdjust_id(BaseInfo.getInstance().getAdjustId());
        webParams.setLong_id(DevicesUtil.getUniqueID());
        webParams.setOs("android");
        // The app id must be a decimal integer string, or parseInt throws NumberFormatException
        // back into the bridge call.
        webParams.setGid(Integer.parseInt(BaseInfo.getInstance().getAppId()));
        webParams.setGame_name(AppUtils.getAppName());
        webParams.setUsername(BaseInfo.getInstance().getToken().getUsername());
        webParams.setLogin_method(LoginControl.getInstance().getSignInMethod(regType));
        webParams.setOpenid(BaseInfo.getInstance().getToken().getSdkUserID());
        // Server and role values come from stored preferences, so they reflect whatever was last
        // saved under these keys.
        webParams.setSid(SPUtil.getString("fun_serverid"));
        webParams.setServer_name(SPUtil.getString("fun_servername"));
        webParams.setRole_name(SPUtil.getString("fun_role"));
        webParams.setRole_id(SPUtil.getString("fun_roleid"));
        // The role level is stored as an int and sent as text: a stored 35 becomes "35", and a
        // missing key gives whatever default SPUtil.getInt returns.
        webParams.setRole_level(SPUtil.getInt("fun_rolelevel") + "");
        webParams.setUuid(DevicesUtil.getUniqueID());
        webParams.setGame_version(FunSDK.getInstance().getGameVersion());
        webParams.setLocal_lang(DevicesUtil.getLocalLanguage());
        webParams.setDevice_lang(DevicesUtil.getDeviceLanguage());
        webParams.setGame_sign(BaseInfo.getInstance().getToken().getGame_sign());
        // Gson serialises the filled bean, and its default settings leave out fields that are
        // null.
        String webParamsJson = new Gson().toJson(webParams);
        LogUtil.i("center params json built");
        return webParamsJson;
    }

    /**
     * Shows exactly one of the three panels and restyles the header item to match. Any value other
     * than 0 or 1, such as 2 from the bind tab or a negative number, falls through to the
     * account-binding panel.
     */
    private void select(int select){
        if (select == 0) {
            mCommunityLayout.setVisibility(View.VISIBLE);
            mWebOfficial.setVisibility(View.GONE);
            mAccountBindLayout.setVisibility(View.GONE);
            mPersonCenterItem.setText(R.string.fun_official_community);
            mPersonCenterItem.setTextColor(activity.getResources().getColor(R.color.fun_official_community));
            mPersonCenterItem.setBackgroundResource(R.drawable.fun_official_community_bg);
        } else if (select == 1) {
            mCommunityLayout.setVisibility(View.GONE);
            mWebOfficial.setVisibility(View.VISIBLE);
            mAccountBindLayout.setVisibility(View.GONE);
            mPersonCenterItem.setText(R.string.fun_official_recharge);
            mPersonCenterItem.setTextColor(activity.getResources().getColor(R.color.fun_official_recharge));
            mPersonCenterItem.setBackgroundResource(R.drawable.fun_official_recharge_bg);
        } else {
            mCommunityLayout.setVisibility(View.GONE);
            mWebOfficial.setVisibility(View.GONE);
            mAccountBindLayout.setVisibility(View.VISIBLE);
            mPersonCenterItem.setText(R.string.fun_account_bind);
            mPersonCenterItem.setTextColor(activity.getResources().getColor(R.color.fun_account_bind));
            mPersonCenterItem.setBackgroundResource(R.drawable.fun_account_bind_bg);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Only delegates to the base class.
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only switch the visible panel; the recharge page loaded in setData is not
        // reloaded.
        if (v.getId() == R.id.tv_official_community) {
            select(0);
        }else if (v.getId() == R.id.tv_official_recharge){
            select(1);
        }else if (v.getId() == R.id.tv_account_bind){
            select(2);
        }
        else if(v.getId() == R.id.layout_kf_btn){
            AppUtils.startKfWeb();
        }else if (v.getId() == R.id.layout_switch_btn){
            // Logout is confirmed first. Only the confirm button closes this dialog and calls
            // funLogout; cancel just closes the alert.
            SDKAlertDialog.showDialog(activity,
                    activity.getString(R.string.fun_member_logout_tip_title),
                    activity.getString(R.string.fun_confirm_logout),
                    activity.getString(R.string.fun_member_logout_tip_cancel),
                    activity.getString(R.string.fun_member_logout_tip_sure), true,
                    (dialog, which) -> {
                        //取消
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        //确定
                        dialog.dismiss();
                        FloatMenuDialog.this.dismiss();
                        FunAPI.getInstance().funLogout();
                    });
        }else if (v.getId() == R.id.layout_delete_btn){
            // Delete closes this dialog before handing off to funDelete.
            dismiss();
            FunAPI.getInstance().funDelete(activity);
        } else if (v.getId() == R.id.fun_account_bind_fb_btn){
            // An unbound type starts a bind with this dialog as callback, and a bound type goes to
            // checkUnBind instead.
            if (!isBindFacebook)
                XxUser.getInstance().bind("2",FloatMenuDialog.this);
            else
                checkUnBind("2");
        }else if (v.getId() == R.id.fun_account_bind_google_btn){
            if (!isBindGoogle)
                XxUser.getInstance().bind("3",FloatMenuDialog.this);
            else
                checkUnBind("3");
        }else if (v.getId() == R.id.fun_account_bind_apple_btn){
            if (!isBindApple)
                XxUser.getInstance().bind("7",FloatMenuDialog.this);
            else
                checkUnBind("7");
        }else if (v.getId() == R.id.fun_account_bind_email_btn){
            if (!isBindEmail) {
                // Email binding closes this dialog right after the bind starts, while the other
                // bind types keep it open to receive the result.
                XxUser.getInstance().bind("6",FloatMenuDialog.this);
                dismiss();
            } else {
                checkUnBind("6");
            }
        }else if (v.getId() == R.id.fun_official_community_lounge){
            // The URL comes from the same preference key that set this icon's visibility in
            // setData.
            AppUtils.openUrlPage(SPUtil.getString("lounge_url"));
        }else if (v.getId() == R.id.fun_official_community_facebook){
            AppUtils.openFacebookGroupPageUrl(SPUtil.getString("facebook_fans_group"));
        }else if (v.getId() == R.id.fun_official_community_twitter){
            AppUtils.openUrlPage(SPUtil.getString("twitter_url"));
        }else if (v.getId() == R.id.fun_official_community_discord){
            AppUtils.openUrlPage(SPUtil.getString("discord_url"));
        }
    }

    /**
     * Reads the four bind flags and sets each button's label to the bound or the bind text. It is
     * called during setup, at the start of every onFinished and after each unlink finishes.
     */
    private void initBindState(){
        isBindGoogle = FirebaseUserManage.getInstance().isBind("3");
        isBindFacebook = FirebaseUserManage.getInstance().isBind("2");
        isBindApple = FirebaseUserManage.getInstance().isBind("7");
        isBindEmail = FirebaseUserManage.getInstance().isBind("6");
        if (isBindGoogle){
            mGoogleBindBtn.setText(R.string.fun_account_binded_text);
        }else{
            mGoogleBindBtn.setText(R.string.fun_account_bind_text);
        }
        if (isBindFacebook){
            mFBBindBtn.setText(R.string.fun_account_binded_text);
        }else {
            mFBBindBtn.setText(R.string.fun_account_bind_text);
        }
        if (isBindApple){
            mAppleBindBtn.setText(R.string.fun_account_binded_text);
        }else {
            mAppleBindBtn.setText(R.string.fun_account_bind_text);
        }
        if (isBindEmail){
            mEmailBindBtn.setText(R.string.fun_account_binded_text);
        }else {
            mEmailBindBtn.setText(R.string.fun_account_bind_text);
        }
    }

    private void checkUnBind(String type){
        // An unbind dialog opens only when FirebaseUserManage allows unbinding, and it gets this
        // class as callback along with the type. Otherwise a toast is shown and nothing else
        // changes.
        if (FirebaseUserManage.getInstance().enableUnBind()){
            new UnBindTipDialog(activity,FloatMenuDialog.this,type).show();
        }else{
            ToastUtils.toastShow(activity,R.string.fun_un_bind_tip_two);
        }
    }


    /**
     * Flags and labels are refreshed first for every code, including codes that match no case
     * below.
     */
    @Override
    public void onFinished(int code, String msg) {
        initBindState();
        switch (code){
            case Constants.StatusCode.FACEBOOK_BIND_SUCCESS:
            case Constants.StatusCode.GOOGLE_BIND_SUCCESS:
            case Constants.StatusCode.APPLE_BIND_SUCCESS:
                ToastUtils.toastShow(activity,R.string.fun_bind_success);
                break;
            case Constants.StatusCode.FACEBOOK_BIND_FAIL:
            case Constants.StatusCode.APPLE_BIND_FAIL:
                ToastUtils.toastShow(activity,msg);
                break;
            // A failed Google bind also calls XxUser.logout for the same type before showing the
            // message.
            case Constants.StatusCode.GOOGLE_BIND_FAIL:
                XxUser.getInstance().logout("3");
                ToastUtils.toastShow(activity,msg);
                break;
            // Here msg carries the login type to unlink, and unLink passes it on.
            case Constants.StatusCode.UN_BIND_CONFIRM:
                unLink(msg);
                break;
        }
    }

    @Override
    public void onTouchOutside() {
        // An outside touch reported through this hook closes the dialog.
        dismiss();
    }

    private void unLink(String type){
        // The progress dialog stays up until the unlink callback hides it, whatever the result.
        DialogHelper.showProgressDialog(activity,activity.getString(R.string.fun_progress_wait));
        EmailPasswordLogin.getInstance().unlink(type, new ApiCallBack<String>() {
            @Override
            public void onFinished(int code, String msg) {
                DialogHelper.hideProgressDialog();
                // Bind state is reread so that, after a successful unlink, that type's button
                // shows the bind label again.
                initBindState();
                if (code == Constants.StatusCode.SUCCESS){
                    ToastUtils.toastShow(activity,R.string.fun_unlink_success);
                }else{
                    ToastUtils.toastShow(activity,msg);
                }
            }
        });
    }

    private void checkMsgStatus(int count){
        // Any positive count shows the badge (3 shows it); 0 or a negative value hides it.
        if (count > 0){
            mMsgState.setVisibility(View.VISIBLE);
        }else{
            mMsgState.setVisibility(View.GONE);
        }
    }

    private boolean isWebLoad = false;
}
