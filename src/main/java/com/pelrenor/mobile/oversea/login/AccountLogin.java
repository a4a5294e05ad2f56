/*
 * Logs in or registers an email account against the platform server through HttpService, and
 * reports each result to an ApiCallBack as a status code and a message. loginAccount shows a
 * progress dialog. On a "ret" of "1" it records the registration type, saves the email and
 * password in SPUtil, builds the login parameters and hands them to LoginControl.auth. register
 * only reports the server's verdict and does not log in.
 */
package com.pelrenor.mobile.oversea.login;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.bean.BaseInfo;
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
 * Email account login and register on the platform server; a login keeps the credentials for the next start.
 */
public class AccountLogin {

    private static AccountLogin mInstance;

    private AccountLogin() {
    }

    public static AccountLogin getInstance() {
        if (mInstance == null) {
            mInstance = new AccountLogin();
        }
        return mInstance;
    }

    public void loginAccount(Activity activity, String email, String pwd, ApiCallBack<String> apiCallBack) {
        DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
        HttpService.accountLogin(email, pwd, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    // Any "ret" other than "1", including a missing one, is a failure that carries
                    // the server's "msg".
                    if (!jsonObject.optString("ret").equals("1")) {
                        apiCallBack.onFinished(Constants.StatusCode.FAIL, jsonObject.optString("msg"));
                        return;
                    }
                    // Set before auth runs, so anything reading BaseInfo during auth sees "6" for
                    // this login.
                    BaseInfo.getInstance().setRegType("6");
                    SPUtil.share("FUN_ACCOUNT", email);
                    SPUtil.share("FUN_PWD", pwd);
                    // An absent or empty openid falls back to the email, so the login parameters
                    // always carry an id.
                    String openid = jsonObject.optString("openid");
                    if (TextUtils.isEmpty(openid)) {
                        openid = email;
                    }
                    // The email fills both the name and the email slots, and the server's
                    // sessionid goes last.
                    String param = LoginControl.getInstance().getEmailLoginParam(openid, email, email, "6",
                            jsonObject.optString("sessionid"));
                    LoginControl.getInstance().auth(email, param);
                    // Reported right after auth returns, telling the caller its login dialog can
                    // close.
                    apiCallBack.onFinished(Constants.StatusCode.LOGIN_DIALOG_DISMISS, "");
                } catch (Exception e) {
                    // A non-String or non-JSON response, or an exception thrown from auth, is
                    // logged and reported as a network error.
                    LogUtil.e("account login: " + e.getMessage());
                    apiCallBack.onFinished(Constants.StatusCode.FAIL, activity.getString(R.string.fun_network_error));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                apiCallBack.onFinished(Constants.StatusCode.FAIL, activity.getString(R.string.fun_network_error));
            }
        });
    }

    /**
     * Logs in with the credentials just registered by passing them unchanged to loginAccount.
     */
    public void Reg2LoginAccount(Activity activity, String email, String pwd, ApiCallBack apiCallBack) {
        loginAccount(activity, email, pwd, apiCallBack);
    }

    public void register(Activity activity, String email, String pwd, ApiCallBack<String> apiCallBack) {
        // Unlike loginAccount, this shows no progress dialog.
        HttpService.accountRegister(email, pwd, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    if (jsonObject.optString("ret").equals("1")) {
                        apiCallBack.onFinished(Constants.StatusCode.SUCCESS, "");
                    } else {
                        apiCallBack.onFinished(Constants.StatusCode.FAIL, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e("account register: " + e.getMessage());
                    apiCallBack.onFinished(Constants.StatusCode.FAIL, activity.getString(R.string.fun_network_error));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                apiCallBack.onFinished(Constants.StatusCode.FAIL, activity.getString(R.string.fun_network_error));
            }
        });
    }

    public void logout() {
        // Only the password is blanked; the saved email remains under FUN_ACCOUNT.
        SPUtil.share("FUN_PWD", "");
    }
}
