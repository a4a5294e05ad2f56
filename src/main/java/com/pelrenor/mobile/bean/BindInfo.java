/*
 * One entry of a Token's bind_login_list, filled by Gson from keys named like its fields;
 * third_username can be set but has no getter.
 */
package com.pelrenor.mobile.bean;

public class BindInfo {
    private String sign_in_method;
    private String openid;
    private String third_username;

    public String getSign_in_method() {
        return sign_in_method;
    }

    public void setSign_in_method(String sign_in_method) {
        this.sign_in_method = sign_in_method;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setThird_username(String third_username) {
        this.third_username = third_username;
    }
}
