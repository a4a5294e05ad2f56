/*
 * Plain holder of openid, email, username and token strings; email has a getter but no setter or
 * constructor, so only reflection, as Gson uses, can fill it.
 */
package com.pelrenor.mobile.bean;

public class LoginBean {
    private String openid;
    private String email;
    private String username;
    private String token;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
