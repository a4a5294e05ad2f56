/*
 * Registration details of an account: names, ids, game_sign, area, regGameId and time strings
 * whose format is not enforced.
 */
package com.pelrenor.mobile.bean;

public class RegisterModel {
    private String uname;
    private String uid;
    private String game_sign;
    private String regTime;
    private String loginTime;
    /**
     * Named is_callback while Token uses isCallback, so under Gson's default field naming the two
     * read different JSON keys.
     */
    private int is_callback;
    private String area;
    private int regGameId;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * is_callback has no setter, so it stays 0 unless deserialization or reflection fills it.
     */
    public int getIs_callback() {
        return is_callback;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * An int, so a non-numeric regGameId in the JSON makes Gson fail the parse rather than store
     * the text.
     */
    public int getRegGameId() {
        return regGameId;
    }

    public void setRegGameId(int regGameId) {
        this.regGameId = regGameId;
    }
}
