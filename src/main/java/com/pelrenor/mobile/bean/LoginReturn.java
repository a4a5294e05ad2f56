/*
 * Session id, user id and user name of a login, the type BaseInfo keeps as its session object; the
 * setters accept any value, null included.
 */
package com.pelrenor.mobile.bean;

public class LoginReturn {
    private String sessionid;
    private String uid;
    private String uname;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
