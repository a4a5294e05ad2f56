/*
 * Singleton that holds the application, the game's activity and its listener. On creation it
 * registers with UiMessageUtils, so every SDK message id passes through handleMessage. Most ids
 * map straight to a listener call. Others trigger work instead: finishing an inner logout, passing
 * a web login answer to Apple or Google auth, or reopening the login dialog after a failed
 * sign-in. init must have set the listener before any listener-bound message arrives.
 */
package com.pelrenor.mobile.base;

import android.app.Activity;
import android.app.Application;

import com.adjust.sdk.Adjust;
import com.f.s.login.GoogleLogin;
import com.pelrenor.mobile.bean.LoginBean;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.callback.FunSDKCallBackListener;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.dialog.LoginDialog;
import com.pelrenor.mobile.observer.EventMessage;
import com.pelrenor.mobile.observer.ObserverManager;
import com.pelrenor.mobile.oversea.login.AppleLogin;
import com.pelrenor.mobile.plugin.XxUser;
import com.pelrenor.mobile.utils.AppUtils;
import com.pelrenor.mobile.utils.DialogHelper;
import com.pelrenor.mobile.utils.SPUtil;
import com.pelrenor.mobile.utils.UiMessageUtils;

/**
 * Holds the game's activity and listener, and turns the SDK's messages into the listener's calls.
 */
public class FunSDK {

    private static FunSDK mInstance;

    public static FunSDK getInstance() {
        if (mInstance == null) {
            mInstance = new FunSDK();
        }
        return mInstance;
    }

    private FunSDK() {
        // Registered in the constructor, so the first getInstance call anywhere starts routing
        // messages.
        UiMessageUtils.getInstance().addListener(this::handleMessage);
    }

    private Application application;
    private Activity activity;
    private FunSDKCallBackListener listener;

    public void setApplication(Application application) {
        this.application = application;
    }

    public void init(Activity activity, FunSDKCallBackListener listener) {
        this.activity = activity;
        this.listener = listener;
        // ON_OPEN is sent on every init, and ON_FIRST_OPEN while the "first_open" flag is unset;
        // nothing here sets that flag.
        ObserverManager.getInstance().notifyObservers(new EventMessage(Constants.EventCode.ON_OPEN));
        if (!SPUtil.getBoolean("first_open")) {
            ObserverManager.getInstance().notifyObservers(new EventMessage(Constants.EventCode.ON_FIRST_OPEN));
        }
        ObserverManager.getInstance().notifyObservers(new EventMessage(Constants.EventCode.GET_ADJUST_ID));
        XxUser.getInstance().init();
    }

    /**
     * Ids not listed here are ignored.
     */
    private void handleMessage(int id, Object obj) {
        switch (id) {
            // The three init answers become the game states official, review and fail.
            case FunCode.CODE_INIT_SUCCESS:
                listener.onInitResult(FunCode.STATE_GAME_OFFICIAL);
                break;
            case FunCode.CODE_INIT_REVIEW:
                listener.onInitResult(FunCode.STATE_GAME_REVIEW);
                break;
            case FunCode.CODE_INIT_FAIL:
                listener.onInitResult(FunCode.STATE_GAME_FAIL);
                break;
            case FunCode.LOGIN_SUCCESS:
                listener.onLoginSuccess((Token) obj);
                break;
            case FunCode.LOGIN_FAIL:
                listener.onLoginFail();
                break;
            case FunCode.CODE_LOGOUT_SUCCESS:
                // An inner logout only calls LoginControl and tells the game nothing.
                LoginControl.getInstance().innerlogout();
                break;
            case FunCode.LOGOUT_SUCCESS:
                // No break: after signing out, control falls through, so the game gets
                // LOGOUT_SUCCESS through the same call as LOGOUT_FAIL.
                LoginControl.getInstance().signOut();
            case FunCode.LOGOUT_FAIL:
                listener.onLogoutResult(id);
                break;
            case FunCode.PAY_SUCCESS:
            case FunCode.PAY_FAILED:
            case FunCode.PAY_CANCEL:
                listener.onPayResult(id);
                break;
            case FunCode.EXIT_SUCCESS:
                listener.onExit();
                break;
            case FunCode.DELETE_FAIL:
            case FunCode.DELETE_SUCCESS:
            case FunCode.DELETE_CANCEL:
                listener.onDeleteResult(id);
                break;
            case FunCode.APPLE_LOGIN:
                // obj must be a LoginBean for this id and for GOOGLE_LOGIN.
                AppleLogin.getInstance().auth((LoginBean) obj);
                break;
            case FunCode.GOOGLE_LOGIN:
                GoogleLogin.getInstance().auth((LoginBean) obj);
                break;
            case FunCode.APPLE_LOGIN_FAIL:
            case FunCode.GOOGLE_LOGIN_FAIL:
                // A failed web login closes the wait dialog and, when no user is logged in, shows
                // the login dialog again on the held activity.
                DialogHelper.hideProgressDialog();
                if (!LoginControl.getInstance().isLogin()) {
                    new LoginDialog(activity).show();
                }
                break;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * These getters read manifest meta-data through AppUtils on each call.
     */
    public String getChannelId() {
        return AppUtils.getStringFromMateData(Constants.Key.CHANNELID);
    }

    public boolean isGoogleChannel() {
        // The constant is on the left, so a missing channel id gives false rather than an
        // exception.
        return Constants.Channel.GOOGLE.equals(getChannelId());
    }

    public String getAppID() {
        return AppUtils.getStringFromMateData(Constants.Key.GAME_ID);
    }

    public String getGameVersion() {
        return AppUtils.getStringFromMateData(Constants.Key.GAME_VERSION);
    }

    /**
     * activity is not used here or in onPause; only Adjust's session tracking is told.
     */
    public void onResume(Activity activity) {
        Adjust.onResume();
    }

    public void onPause(Activity activity) {
        Adjust.onPause();
    }
}
