/*
 * Immutable failure record that HttpService.post sends with ON_HTTP_ERROR: urlCode is the
 * request's Constants code, and status is the HTTP status, or 0 if none was read.
 */
package com.pelrenor.mobile.bean;

public class HttpErrorBean {
    private final int urlCode;
    private final int status;
    private final String msg;

    public HttpErrorBean(int urlCode, int status, String msg) {
        this.urlCode = urlCode;
        this.status = status;
        this.msg = msg;
    }

    public int getUrlCode() {
        return urlCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
