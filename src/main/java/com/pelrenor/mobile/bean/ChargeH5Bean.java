/*
 * Reply to the charge request in HttpService.getChargeH5Platform, filled by Gson; h5_status and
 * url have getters only, so they come solely from the JSON.
 */
package com.pelrenor.mobile.bean;

public class ChargeH5Bean {
    private int ret;
    private int h5_status;
    private String msg;
    private String url;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getH5_status() {
        return h5_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }
}
