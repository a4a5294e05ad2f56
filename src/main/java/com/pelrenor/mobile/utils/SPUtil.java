/*
 * Stores and reads strings, booleans and ints by key. The file is reached through FunSDK's
 * application, so FunSDK must hold its application before any call.
 */
package com.pelrenor.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrenor.mobile.base.FunSDK;

/**
 * The SDK's one SharedPreferences file. Unset values read as "", false and 0.
 */
public class SPUtil {
    private static final String NAME = "fun_sdk";

    private static SharedPreferences sp() {
        // Looked up on every call rather than cached. apply() writes to disk in the background,
        // but the new value is readable at once.
        return FunSDK.getInstance().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void share(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void share(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void share(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }
}
