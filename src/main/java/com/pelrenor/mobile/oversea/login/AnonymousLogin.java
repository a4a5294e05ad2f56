/*
 * Sets registration type "5", the guest code in LoginDialog, then builds login parameters that are
 * empty apart from the device's unique id and passes them to LoginControl.auth under the name
 * "guest". No callback is taken, so the outcome is left to auth.
 */
package com.pelrenor.mobile.oversea.login;

import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.control.LoginControl;
import com.pelrenor.mobile.utils.DevicesUtil;

/**
 * Guest login: the device id is the account's openid.
 */
public class AnonymousLogin {

    private static AnonymousLogin mInstance;

    private AnonymousLogin() {
    }

    public static AnonymousLogin getInstance() {
        if (mInstance == null) {
            mInstance = new AnonymousLogin();
        }
        return mInstance;
    }

    public void signInWithCustomToken() {
        BaseInfo.getInstance().setRegType("5");
        String param = LoginControl.getInstance().getLoginParam("", "", DevicesUtil.getUniqueID(), "", "5");
        LoginControl.getInstance().auth("guest", param);
    }
}
