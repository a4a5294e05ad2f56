/*
 * A lazily created singleton whose one field, apiCallBack, decides what the later auth call does.
 * signIn clears it, signBind stores it, and both then open the same web page. When the page's
 * result reaches auth, a stored callback plus a signed-in user turns it into a bind request.
 * Otherwise it becomes a login, and the bean is saved so getAuthInfo can rebuild it until signOut
 * blanks it.
 */
package com.pelrenor.mobile.oversea.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrenor.mobile.activity.WebPayActivity;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.LoginBean;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.SPUtil;

import org.json.JSONObject;

import rotd.gp.R;

/**
 * Apple login through the web login page (WebPayActivity, web_type 2), whose answer arrives in auth:
 * a login, or a bind (130/131) when signBind opened the page for a signed-in user.
 */
public class AppleLogin {

    private static AppleLogin mInstance;

    /**
     * Set only by signBind and cleared only by signIn.
     */
    private ApiCallBack<String> apiCallBack;

    private AppleLogin() {
    }

    public static AppleLogin getInstance() {
        if (mInstance == null) {
            mInstance = new AppleLogin();
        }
        return mInstance;
    }

    public void signIn(Activity activity, String url) {
        // Clearing first stops a callback left by an earlier signBind from turning this login into
        // a bind.
        apiCallBack = null;
        openLoginPage(activity, url);
    }

    public void signBind(Activity activity, String url, ApiCallBack<String> apiCallBack) {
        this.apiCallBack = apiCallBack;
        openLoginPage(activity, url);
    }

    private void openLoginPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_type", 2);
        activity.startActivity(intent);
    }

    public void auth(LoginBean bean) {
        // Both conditions are needed. A stored callback with no signed-in user falls through to a
        // normal login, and the callback is then not called.
        if (apiCallBack != null && LoginControl.getInstance().isLogin()) {
            bind(bean);
            return;
        }
        BaseInfo.getInstance().setRegType("7");
        // The whole bean is saved as JSON so getAuthInfo can return it later without the web page.
        SPUtil.share("apple_login_bean", new Gson().toJson(bean));
        Activity activity = FunSDK.getInstance().getActivity();
        DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
        // The bean's username, email, openid and token go in that order with type "7", the Apple
        // code in LoginDialog; the username also names the auth call.
        String param = LoginControl.getInstance().getLoginParam(bean.getUsername(), bean.getEmail(), bean.getOpenid(), bean.getToken(), "7");
        LoginControl.getInstance().auth(bean.getUsername(), param);
    }

    private void bind(LoginBean bean) {
        // The password slot is empty. On success the binding is recorded in LoginControl before
        // the callback hears of it.
        HttpService.bind(bean.getOpenid(), "7", bean.getUsername(), bean.getEmail(), "", new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    if (jsonObject.optString("ret").equals("1")) {
                        LoginControl.getInstance().addBindInfo(bean.getOpenid(), "7", bean.getUsername());
                        apiCallBack.onFinished(Constants.StatusCode.APPLE_BIND_SUCCESS, "");
                    } else {
                        apiCallBack.onFinished(Constants.StatusCode.APPLE_BIND_FAIL, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e("apple bind: " + e.getMessage());
                    // No activity is passed in here, so the error text comes from FunSDK's current
                    // activity.
                    apiCallBack.onFinished(Constants.StatusCode.APPLE_BIND_FAIL, FunSDK.getInstance().getActivity().getString(R.string.fun_network_error));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                apiCallBack.onFinished(Constants.StatusCode.APPLE_BIND_FAIL, FunSDK.getInstance().getActivity().getString(R.string.fun_network_error));
            }
        });
    }

    public LoginBean getAuthInfo() {
        String json = SPUtil.getString("apple_login_bean");
        // An empty or missing saved value, as signOut leaves it, gives null without a parse
        // attempt.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LoginBean.class);
    }

    public void signOut() {
        SPUtil.share("apple_login_bean", "");
    }
}
