/*
 * Lazily creates one Handler on the main looper and shares it, so work posted to it runs on the UI
 * thread.
 */
package com.pelrenor.mobile.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    private static Handler mHandler;

    public static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }
}
