/*
 * Small device helpers: a per-install id stored through SPUtil, a timestamp, the default locale's
 * language and two click-debounce checks, each keeping its own last-click time in a static field.
 */
package com.pelrenor.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DevicesUtil {
    private static long lastClickTime;
    private static long lastFastClickTime;

    /**
     * A random id made once per install and kept in SPUtil "FUN_UNIQUE_ID".
     */
    public static String getUniqueID() {
        String id = SPUtil.getString("FUN_UNIQUE_ID");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtil.share("FUN_UNIQUE_ID", id);
        }
        return id;
    }

    public static String getCurrTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * True when called again within the given number of seconds.
     */
    public static boolean isdoubleclick(int seconds) {
        long now = System.currentTimeMillis();
        // The time is stored even when the result is true, so steady tapping keeps returning true.
        // For example, with seconds 2 and the last tap 1500 ms ago, the result is true.
        boolean isDouble = now - lastClickTime < seconds * 1000L;
        lastClickTime = now;
        return isDouble;
    }

    public static boolean isFastDoubleClick(Context context) {
        long now = System.currentTimeMillis();
        // Same check with a fixed 1000 ms window and its own timestamp, so it never affects
        // isdoubleclick.
        boolean isDouble = now - lastFastClickTime < 1000L;
        lastFastClickTime = now;
        return isDouble;
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
