/*
 * Answers binding questions from two sources. isBind asks LoginControl, and the other two read the
 * bind list on BaseInfo's current token.
 */
package com.pelrenor.mobile.oversea;

import com.pelrenor.mobile.bean.BaseInfo;
import com.pelrenor.mobile.bean.BindInfo;
import com.pelrenor.mobile.control.LoginControl;

import java.util.List;

/**
 * Answers questions about the signed-in account's bindings.
 */
public class FirebaseUserManage {

    private static FirebaseUserManage mInstance;

    private FirebaseUserManage() {
    }

    public static FirebaseUserManage getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseUserManage();
        }
        return mInstance;
    }

    public boolean isBind(String type) {
        return LoginControl.getInstance().getBindInfo(type) != null;
    }

    public boolean enableUnBind() {
        List<BindInfo> list = BaseInfo.getInstance().getToken().getBind_login_list();
        // Needs more than one binding: a list of size 1 gives false.
        return list != null && list.size() > 1;
    }

    public boolean anonymousAndUnBind() {
        List<BindInfo> list = BaseInfo.getInstance().getToken().getBind_login_list();
        // True only for registration type "5", LoginDialog's guest code, with a null or empty bind
        // list.
        return "5".equals(BaseInfo.getInstance().getRegType()) && (list == null || list.isEmpty());
    }
}
