/*
 * Login reply that HttpService.auth has Gson build from the server JSON. BaseInfo stores it
 * through setToken. HttpService.user reads its userID and token back into every user-scoped
 * request, so a stale or missing Token changes what those requests send.
 */
package com.pelrenor.mobile.bean;

import java.util.ArrayList;

public class Token {
    private int ret;
    private String msg;
    /**
     * userID has a getter only, as do sdkUserID, sdkUsername, channelID, isReg, isCallback and
     * game_setting, so only the parsed JSON or reflection sets them.
     */
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String loginTime;
    private String channelID;
    private String game_sign;
    private String regTime;
    private String area;
    private int isReg;
    private int isCallback;
    private int regGameId;
    /**
     * Null when the reply has no bind_login_list key, so check for null before iterating.
     */
    private ArrayList<BindInfo> bind_login_list;
    private GameSetting game_setting;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getGame_sign() {
        return game_sign;
    }

    public void setGame_sign(String game_sign) {
        this.game_sign = game_sign;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getIsCallback() {
        return isCallback;
    }

    public int getRegGameId() {
        return regGameId;
    }

    public void setRegGameId(int regGameId) {
        this.regGameId = regGameId;
    }

    public ArrayList<BindInfo> getBind_login_list() {
        return bind_login_list;
    }

    public void setBind_login_list(ArrayList<BindInfo> bind_login_list) {
        this.bind_login_list = bind_login_list;
    }

    public GameSetting getGame_setting() {
        return game_setting;
    }

    /**
     * Success means ret equals exactly 1; 0, negatives and any other code fail, and since ret
     * defaults to 0, a reply without ret also fails.
     */
    public boolean isSuc() {
        return ret == 1;
    }
}
