/*
 * Static wrappers that attach a user id and a fixed "version" custom key to Firebase Crashlytics
 * reports.
 */
package com.f.s.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseCrashlyticsManage {

    public static void setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public static void setVersion() {
        FirebaseCrashlytics.getInstance().setCustomKey("version", "4.0.1");
    }
}
