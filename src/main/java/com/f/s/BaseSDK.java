/*
 * Template for a channel SDK. The constructor registers a token callback with LoginControl, so
 * that a fetched token reaches getTokenSuccess. Each public user-facing method forwards unchanged
 * to a protected abstract hook that the subclass supplies. initSDK first lets the subclass read
 * its params, then asks LoginControl for the state, so init runs only after that asynchronous
 * answer arrives.
 */
package com.f.s;

import com.pelrenor.mobile.base.SDKParams;
import com.pelrenor.mobile.bean.PayParams;
import com.pelrenor.mobile.bean.Token;
import com.pelrenor.mobile.bean.UserExtraData;
import com.pelrenor.mobile.callback.ApiCallBack;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.plugininterface.AddNewCallBack;

/**
 * A channel SDK: the plugins call the public methods, which hand on to what the channel implements.
 */
public abstract class BaseSDK {

    /**
     * Only two states are defined, and state starts at StateDefault; nothing shown here moves it,
     * so subclasses own that change.
     */
    public enum SDKState {
        StateDefault, StateInited
    }

    protected SDKState state = SDKState.StateDefault;

    protected BaseSDK() {
        LoginControl.getInstance().setTokenCallBack(new AddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData(Token token) {
                getTokenSuccess(token);
            }

            // A failed token fetch is ignored here; only a success reaches the subclass.
            @Override
            public void onGetTokenFail(Token token) {
            }
        });
    }

    public void initSDK(SDKParams params) {
        getParams(params);
        // getParams runs before this request, so the subclass already has its params when init
        // fires; init gets the code LoginControl reports, and the string is dropped.
        LoginControl.getInstance().getState(new ApiCallBack<String>() {
            @Override
            public void onFinished(int code, String s) {
                init(code);
            }
        });
    }

    public void userLogin() {
        login();
    }

    public void userLogin(String loginType) {
        login(loginType);
    }

    public void userBind(String loginType, ApiCallBack<String> apiCallBack) {
        bind(loginType, apiCallBack);
    }

    public void userLogout() {
        logout();
    }

    public void userLogout(String loginType) {
        logout(loginType);
    }

    public void userExit() {
        exit();
    }

    public void payOrder(PayParams params) {
        pay(params);
    }

    public void submitUserData(UserExtraData userExtraData) {
        submitExtraData(userExtraData);
    }

    protected abstract void init(int initCode);

    protected abstract void login();

    protected abstract void login(String loginType);

    protected abstract void bind(String loginType, ApiCallBack<String> apiCallBack);

    protected abstract void logout();

    protected abstract void logout(String loginType);

    protected abstract void exit();

    protected abstract void pay(PayParams params);

    protected abstract void submitExtraData(UserExtraData userExtraData);

    protected abstract void getParams(SDKParams params);

    protected abstract void getTokenSuccess(Token token);
}
