/*
 * Key and link pair for KfAddress.user_center; both are set only in the constructor and have no
 * setters.
 */
package com.pelrenor.mobile.bean;

public class UserCenterBean {
    private String key;
    private String link;

    public UserCenterBean(String key, String link) {
        this.key = key;
        this.link = link;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }
}
