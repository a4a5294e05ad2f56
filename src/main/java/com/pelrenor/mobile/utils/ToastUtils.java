/*
 * Shows short toasts from text or from a string resource; the resource form looks the text up and
 * delegates.
 */
package com.pelrenor.mobile.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Context context, int resId) {
        toastShow(context, context.getString(resId));
    }
}
