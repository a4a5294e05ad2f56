/*
 * what echoes the request's Constants code; response is the Gson-parsed reply or the raw text.
 */
package com.pelrenor.mobile.callback;

public interface HttpCallBack {
    void onResponse(int what, Object response);

    void onFailure(int what, String response);
}
