/*
 * Smallest reply shape, a ret code and msg, which HttpService.logout asks Gson to fill.
 */
package com.pelrenor.mobile.bean;

public class CommenHttpResult {
    private int ret;
    private String msg;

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
}
