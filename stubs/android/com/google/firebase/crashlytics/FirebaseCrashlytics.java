// Stand-in for Firebase Crashlytics: keeps the user id and custom keys it was given for tests.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    public static String userId;
    public static final Map<String, String> customKeys = new HashMap<>();
    private static FirebaseCrashlytics mInstance;

    public static FirebaseCrashlytics getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseCrashlytics();
        }
        return mInstance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
