/*
 * Connects the shared SDK lifecycle from BaseSDK to concrete providers: Firebase setup at init,
 * Facebook, Google, guest, account and Apple sign-in, Google billing and Crashlytics. Login
 * requests arrive either with no type, where the stored registration type in BaseInfo picks which
 * provider to resume, or with an explicit type string sent to one provider. Results travel back
 * through UiMessageUtils codes or ApiCallBack results rather than return values. GooglePayV3 is
 * initialised in getTokenSuccess, only after a token has arrived, while pay and the pre-register
 * resume step call into it.
 */
package com.f.s.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.f.s.BaseSDK;
import com.f.s.crashlytics.FirebaseCrashlyticsManage;
import com.f.s.login.FaceBookLogin;
import com.f.s.login.GoogleLogin;
import com.f.s.pay.GooglePayV3;
import com.pelrenor.mobile.activity.LoginAndRegActivity;
import com.pelrenor.mobile.base.Constants;
import com.pelrenor.mobile.base.FunCode;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.base.SDKParams;
import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.LoginBean;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.bean.UserExtraData;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.dialog.BindEmailDialog;
import com.pelrenor.mobile.dialog.ExitDialog;
import com.pelrenor.mobile.dialog.LoginDialog;
import com.pelrenor.mobile.floatView.FloatView;
import com.pelrenor.mobile.oversea.login.AccountLogin;
import com.pelrenor.mobile.oversea.login.AnonymousLogin;
import com.pelrenor.mobile.oversea.login.AppleLogin;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.ToastUtils;
import com.pelrenor.mobile.utils.UiMessageUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import rotd.gp.R;

public class GoogleSDK extends BaseSDK {

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static GoogleSDK getInstance() {
        if (instance == null) {
            instance = new GoogleSDK();
        }
        return instance;
    }

    private static GoogleSDK instance;

    /**
     * Sets the Firebase auth language and messaging auto-init and tags Crashlytics with the
     * version key before mapping the server state to a UI message.
     */
    @Override
    protected void init(int initCode) {
        FirebaseAuth.getInstance().useAppLanguage();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseCrashlyticsManage.setVersion();
        int message;
        Log.i("FUN_100", " init code = " + initCode);
        // An official state gives CODE_INIT_SUCCESS and a review state gives CODE_INIT_REVIEW; any
        // other code, for example an unknown value, gives CODE_INIT_FAIL.
        if (initCode == FunCode.STATE_GAME_OFFICIAL) {
            message = FunCode.CODE_INIT_SUCCESS;
        } else if (initCode == FunCode.STATE_GAME_REVIEW) {
            message = FunCode.CODE_INIT_REVIEW;
        } else {
            message = FunCode.CODE_INIT_FAIL;
        }
        UiMessageUtils.getInstance().send(message);
        // Set after the message is sent, in all three cases, including the failure case.
        state = SDKState.StateInited;
    }

    /**
     * Tears down the floating view first, then checkLastLogin either resumes the stored provider
     * or shows the login dialog.
     */
    @Override
    protected void login() {
        Activity activity = FunSDK.getInstance().getActivity();
        FloatView.getInstance().onDestroyFloatView();
        checkLastLogin(activity);
    }

    /**
     * Dispatches an explicit provider choice: "2" Facebook, "3" Google, "5" guest custom-token
     * sign-in, "6" the account login and register screen, "7" Apple. Any other value does nothing
     * and sends no failure message; a null type throws NullPointerException from the string
     * switch.
     */
    @Override
    protected void login(String loginType) {
        Activity activity = FunSDK.getInstance().getActivity();
        switch (loginType) {
            case "2":
                FaceBookLogin.getInstance().loginFacebook(activity);
                break;
            case "3":
                GoogleLogin.getInstance().loginGoogle(activity);
                break;
            case "5":
                AnonymousLogin.getInstance().signInWithCustomToken();
                break;
            case "6":
                activity.startActivity(new Intent(activity, LoginAndRegActivity.class));
                break;
            case "7":
                // The Apple client id is read from the "apple_login_url" preference and passed on
                // without a check here.
                String clientId = SPUtil.getString("apple_login_url");
                AppleLogin.getInstance().signIn(activity, clientId);
                break;
        }
    }

    /**
     * Links another provider to the current account, using the same type codes as login. Facebook,
     * Google and Apple receive apiCallBack and report through it, but type "6" opens
     * BindEmailDialog without it, so the caller's callback is not invoked from that branch.
     * Unlisted types, including "5", do nothing.
     */
    @Override
    protected void bind(String loginType, ApiCallBack<String> apiCallBack) {
        Activity activity = FunSDK.getInstance().getActivity();
        switch (loginType) {
            case "6":
                BindEmailDialog dialog = new BindEmailDialog(activity);
                dialog.show();
                break;
            case "2":
                FaceBookLogin.getInstance().linkWithFaceBook(activity, apiCallBack);
                break;
            case "3":
                GoogleLogin.getInstance().linkWithGoogle(activity, apiCallBack);
                break;
            case "7":
                String clientId = SPUtil.getString("apple_login_url");
                AppleLogin.getInstance().signBind(activity, clientId, apiCallBack);
                break;
        }
    }

    /**
     * Signs out of the account session and all three third-party providers whichever one was used,
     * then broadcasts CODE_LOGOUT_SUCCESS without waiting on any result.
     */
    @Override
    protected void logout() {
        AccountLogin.getInstance().logout();
        AppleLogin.getInstance().signOut();
        FaceBookLogin.getInstance().signOut();
        GoogleLogin.getInstance().signOut();
        UiMessageUtils.getInstance().send(FunCode.CODE_LOGOUT_SUCCESS);
    }

    /**
     * Only type "3" (Google) is handled; any other type leaves every session untouched.
     */
    @Override
    protected void logout(String loginType) {
        if ("3".equals(loginType)) {
            GoogleLogin.getInstance().signOut();
        }
    }

    @Override
    protected void exit() {
        ExitDialog dialog = new ExitDialog(FunSDK.getInstance().getActivity());
        dialog.show();
    }

    @Override
    protected void pay(PayParams params) {
        GooglePayV3.getInstance().pay(FunSDK.getInstance().getActivity(), params);
    }

    /**
     * Resumes billing only when dataType is 3 and the "pre_register" preference is 1; dataType 3
     * with pre_register 0 skips it.
     */
    @Override
    protected void submitExtraData(UserExtraData userExtraData) {
        if (userExtraData.getDataType() == 3 && SPUtil.getInt("pre_register") == 1) {
            GooglePayV3.getInstance().onResume();
        }
    }

    @Override
    protected void getParams(SDKParams params) {

    }

    /**
     * Runs once a token arrives: hides the progress dialog that sign-in paths such as guest or
     * Facebook showed, sets the Crashlytics user id to the username, then initialises billing with
     * the current activity.
     */
    @Override
    protected void getTokenSuccess(Token token) {
        DialogHelper.hideProgressDialog();
        FirebaseCrashlyticsManage.setUserId(token.getUsername());
        GooglePayV3.getInstance().init(FunSDK.getInstance().getActivity());
    }

    /**
     * When LoginControl.sign() returns true, resumes with the provider recorded as regType;
     * otherwise, or when account credentials or Apple auth info are missing, the login dialog is
     * shown. A regType outside "2", "3", "5", "6" and "7" matches no branch and shows nothing.
     */
    private void checkLastLogin(Activity activity) {

        if (LoginControl.getInstance().sign()) {
            if (BaseInfo.getInstance().getRegType().equals("6")) {
                //fun
                String username = SPUtil.getString("FUN_ACCOUNT");
                String pwd = SPUtil.getString("FUN_PWD");
                // Both the stored account name and password are required; if either is empty the
                // user is asked to log in again and no request is sent.
                if (TextUtils.isEmpty(username) || (TextUtils.isEmpty(pwd))) {
                    LoginDialog loginDialog = new LoginDialog(activity);
                    loginDialog.show();
                } else {
                    AccountLogin.getInstance().loginAccount(activity, username, pwd, new ApiCallBack<String>() {
                        @Override
                        public void onFinished(int code, String message) {
                            // Only failures are handled here: the message is toasted, the progress
                            // dialog hidden and LoginControl signed out; success is left to the
                            // shared token flow.
                            if (code == Constants.StatusCode.FAIL) {
                                ToastUtils.toastShow(activity, message);
                                DialogHelper.hideProgressDialog();
                                LoginControl.getInstance().signOut();
                            }
                        }
                    });
                }
            } else if (BaseInfo.getInstance().getRegType().equals("5")) {
                //guest
                DialogHelper.showProgressDialog(activity, activity.getString(R.string.fun_progress_wait));
                AnonymousLogin.getInstance().signInWithCustomToken();
            } else if (BaseInfo.getInstance().getRegType().equals("2")) {
                //facebook
                FaceBookLogin.getInstance().loginFacebook(activity);
            } else if (BaseInfo.getInstance().getRegType().equals("3")) {
                //google
                GoogleLogin.getInstance().loginGoogle(activity);
            } else if (BaseInfo.getInstance().getRegType().equals("7")) {
                // Apple resume replays saved auth info; null means there is nothing to replay, so
                // the login dialog is shown instead.
                LoginBean info = AppleLogin.getInstance().getAuthInfo();
                if(info==null){
                    LoginDialog loginDialog = new LoginDialog(activity);
                    loginDialog.show();
                }else{
                    AppleLogin.getInstance().auth(info);
                }
            }
        } else {
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.show();
        }
    }
}
