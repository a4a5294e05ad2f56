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
        ObserverManager.getInstance().notifyObservers(new EventMessage(9));
        if (!SPUtil.getBoolean("first_open")) {
            ObserverManager.getInstance().notifyObservers(new EventMessage(7));
        }
        ObserverManager.getInstance().notifyObservers(new EventMessage(10));
        XxUser.getInstance().init();
    }

    private void handleMessage(int id, Object obj) {
        switch (id) {
            case 22:
                listener.onInitResult(16);
                break;
            case 27:
                listener.onInitResult(17);
                break;
            case 23:
                listener.onInitResult(18);
                break;
            case 3:
                listener.onLoginSuccess((Token) obj);
                break;
            case 4:
                listener.onLoginFail();
                break;
            case 24:
                LoginControl.getInstance().innerlogout();
                break;
            case 11:
                LoginControl.getInstance().signOut();
            case 10:
                listener.onLogoutResult(id);
                break;
            case 5:
            case 6:
            case 7:
                listener.onPayResult(id);
                break;
            case 8:
                listener.onExit();
                break;
            case 12:
            case 13:
            case 14:
                listener.onDeleteResult(id);
                break;
            case 20:
                AppleLogin.getInstance().auth((LoginBean) obj);
                break;
            case 25:
                GoogleLogin.getInstance().auth((LoginBean) obj);
                break;
            case 21:
            case 26:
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

    public String getChannelId() {
        return AppUtils.getStringFromMateData(Constants.Key.CHANNELID);
    }

    public boolean isGoogleChannel() {
        return Constants.Channel.GOOGLE.equals(getChannelId());
    }

    public String getAppID() {
        return AppUtils.getStringFromMateData(Constants.Key.GAME_ID);
    }

    public String getGameVersion() {
        return AppUtils.getStringFromMateData(Constants.Key.GAME_VERSION);
    }

    public void onResume(Activity activity) {
        Adjust.onResume();
    }

    public void onPause(Activity activity) {
        Adjust.onPause();
    }
}
