/*
 * Drives Google Sign-In for two flows that share one lazily built client: a login whose account
 * goes on to LoginControl.auth, and a bind whose outcome goes to a caller's callback. Both flows
 * start an activity for result, so the host must forward onActivityResult here, and the request
 * code picks the flow. auth(LoginBean) joins the same auth path as an in-app sign-in.
 */
package com.f.s.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.LoginBean;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.callback.HttpCallBack;
import com.pelrenor.mobile.control.HttpService;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.LogUtil;
import com.pelrenor.mobile.utils.UiMessageUtils;

import org.json.JSONObject;

import rotd.gp.R;

/**
 * Google login and bind through Google Sign-In (request codes 9001 and 9002), and the Google web login page's answer.
 */
public class GoogleLogin {

    private static GoogleLogin mInstance;

    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LINK = 9002;

    private GoogleSignInClient client;

    /**
     * Holds the callback of the latest linkWithGoogle call; a later bind overwrites it, and the
     * login flow never reads it.
     */
    private ApiCallBack<String> apiCallBack;

    private GoogleLogin() {
    }

    public static GoogleLogin getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleLogin();
        }
        return mInstance;
    }

    public void loginGoogle(Activity activity) {
        activity.startActivityForResult(getClient(activity).getSignInIntent(), RC_SIGN_IN);
    }

    public void linkWithGoogle(Activity activity, ApiCallBack<String> apiCallBack) {
        this.apiCallBack = apiCallBack;
        activity.startActivityForResult(getClient(activity).getSignInIntent(), RC_LINK);
    }

    /**
     * Builds the client once with default sign-in plus email. Later calls reuse it even when given
     * another activity, so the first activity's context is kept.
     */
    private GoogleSignInClient getClient(Activity activity) {
        if (client == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            client = GoogleSignIn.getClient(activity, options);
        }
        return client;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored; FunAPI hands every result to the Facebook
        // login as well as this one.
        if (requestCode != RC_SIGN_IN && requestCode != RC_LINK) {
            return;
        }
        LogUtil.d("google on activity request = " + requestCode + ",result = " + resultCode);
        // account stays null on a cancel, a non-OK result or an ApiException, so every one of
        // these failures is handled the same way below.
        GoogleSignInAccount account = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            } catch (ApiException e) {
                LogUtil.e("google sign in failed, code = " + e.getStatusCode());
            }
        }
        if (requestCode == RC_SIGN_IN) {
            if (account == null) {
                UiMessageUtils.getInstance().send(FunCode.LOGIN_FAIL);
            } else {
                // Uses the activity held by FunSDK, not the one that started the sign-in.
                Activity activity = FunSDK.getInstance().getActivity();
                DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
                auth(account.getDisplayName(), account.getEmail(), account.getId(), account.getIdToken());
            }
        } else if (apiCallBack != null) {
            if (account == null) {
                apiCallBack.onFinished(Constants.StatusCode.GOOGLE_BIND_FAIL, "cancel google");
            } else {
                bind(account);
            }
        }
    }

    private void bind(GoogleSignInAccount account) {
        // On a server ret of "1" the binding is also added to LoginControl's bind info; any other
        // ret passes the server's msg to the callback.
        HttpService.bind(account.getId(), "3", account.getDisplayName(), account.getEmail(), "", new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response);
                    if (jsonObject.optString("ret").equals("1")) {
                        LoginControl.getInstance().addBindInfo(account.getId(), "3", account.getDisplayName());
                        apiCallBack.onFinished(Constants.StatusCode.GOOGLE_BIND_SUCCESS, "");
                    } else {
                        apiCallBack.onFinished(Constants.StatusCode.GOOGLE_BIND_FAIL, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e("google bind: " + e.getMessage());
                    apiCallBack.onFinished(Constants.StatusCode.GOOGLE_BIND_FAIL, FunSDK.getInstance().getActivity().getString(R.string.fun_network_error));
                }
            }

            @Override
            public void onFailure(int what, String response) {
                apiCallBack.onFinished(Constants.StatusCode.GOOGLE_BIND_FAIL, FunSDK.getInstance().getActivity().getString(R.string.fun_network_error));
            }
        });
    }

    public void auth(LoginBean bean) {
        auth(bean.getUsername(), bean.getEmail(), bean.getOpenid(), bean.getToken());
    }

    private void auth(String name, String email, String openid, String token) {
        // The same "3" is used here as the reg type, as the type passed to getLoginParam, and as
        // the bind type in bind.
        BaseInfo.getInstance().setRegType("3");
        String param = LoginControl.getInstance().getLoginParam(name, email, openid, token, "3");
        LoginControl.getInstance().auth(name, param);
    }

    /**
     * Does nothing when no sign-in has built a client in this process.
     */
    public void signOut() {
        if (client != null) {
            client.signOut();
        }
    }
}
