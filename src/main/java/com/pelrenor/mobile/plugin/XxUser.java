/*
 * A lazily created singleton that forwards each user action to the channel SDK singleton and adds
 * nothing of its own. init builds SDKParams from the application held by FunSDK. The overloads
 * that take a login type pass that code through unchanged, as LoginDialog does with its button
 * codes.
 */
package com.pelrenor.mobile.plugin;

import com.f.s.control.GoogleSDK;
import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.base.SDKParams;
import com.pelrenor.mobile.bean.UserExtraData;
import com.pelrenor.mobile.callback.ApiCallBack;

/**
 * The user plugin: login, logout, binding, exit and role data go to the channel SDK.
 */
public class XxUser {

    private static XxUser mInstance;

    public static XxUser getInstance() {
        if (mInstance == null) {
            mInstance = new XxUser();
        }
        return mInstance;
    }

    private XxUser() {
    }

    public void init() {
        // FunSDK must already hold the application, since SDKParams is built from it here.
        GoogleSDK.getInstance().initSDK(new SDKParams(FunSDK.getInstance().getApplication()));
    }

    public void login() {
        GoogleSDK.getInstance().userLogin();
    }

    public void login(String loginType) {
        GoogleSDK.getInstance().userLogin(loginType);
    }

    public void bind(String loginType, ApiCallBack<String> apiCallBack) {
        GoogleSDK.getInstance().userBind(loginType, apiCallBack);
    }

    public void logout() {
        GoogleSDK.getInstance().userLogout();
    }

    public void logout(String loginType) {
        GoogleSDK.getInstance().userLogout(loginType);
    }

    public void exit() {
        GoogleSDK.getInstance().userExit();
    }

    public void submitExtraData(UserExtraData userExtraData) {
        GoogleSDK.getInstance().submitUserData(userExtraData);
    }
}
