/*
 * Holds session state for the process in one lazily created instance. The token, session object,
 * local user name, float-view flag, can_login_channel list and adjustId live only in memory. The
 * registration type goes to SPUtil, and the app id and guest device id are looked up fresh on each
 * call from FunSDK and DevicesUtil.
 */
package com.pelrenor.mobile.bean;

import com.pelrenor.mobile.base.FunSDK;
import com.pelrenor.mobile.utils.DevicesUtil;
import com.pelrenor.mobile.utils.SPUtil;

import java.util.List;

/**
 * The signed-in state of this run; the login type is kept in SPUtil so that it outlives a restart.
 */
public class BaseInfo {

    private static BaseInfo mInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; mInstance is
     * set nowhere else, so these fields last as long as the process.
     */
    public static BaseInfo getInstance() {
        if (mInstance == null) {
            mInstance = new BaseInfo();
        }
        return mInstance;
    }

    private BaseInfo() {
    }

    private Token token;
    private LoginReturn sessionObj;
    private String localUserName;
    private boolean showFloatView;
    private List<String> can_login_channel;
    private String adjustId;
    /**
     * Public fields, read and written directly without accessors.
     */
    public String mPendingEmail;
    public String mPendingPassword;

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public LoginReturn getSessionObj() {
        return sessionObj;
    }

    public void setSessionObj(LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
    }

    public void setLocalUserName(String localUserName) {
        this.localUserName = localUserName;
    }

    public boolean isShowFloatView() {
        return showFloatView;
    }

    public void setShowFloatView(boolean showFloatView) {
        this.showFloatView = showFloatView;
    }

    public List<String> getCan_login_channel() {
        return can_login_channel;
    }

    public void setCan_login_channel(List<String> can_login_channel) {
        this.can_login_channel = can_login_channel;
    }

    public String getAdjustId() {
        return adjustId;
    }

    public void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    public String getRegType() {
        return SPUtil.getString("REG_TYPE");
    }

    public void setRegType(String regType) {
        SPUtil.share("REG_TYPE", regType);
    }

    public String getAppId() {
        return FunSDK.getInstance().getAppID();
    }

    /**
     * Not cached: each call asks DevicesUtil again.
     */
    public String getGuest_device_id() {
        return DevicesUtil.getUniqueID();
    }
}
