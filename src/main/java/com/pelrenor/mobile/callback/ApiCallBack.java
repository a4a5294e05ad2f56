/*
 * One-method callback pairing an int result code with a typed payload.
 */
package com.pelrenor.mobile.callback;

public interface ApiCallBack<T> {
    void onFinished(int code, T t);
}
