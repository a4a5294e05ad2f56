// Stand-in for Firebase Cloud Messaging: only the auto-init switch the SDK sets at init.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    public static boolean autoInitEnabled;
    private static FirebaseMessaging mInstance;

    public static FirebaseMessaging getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseMessaging();
        }
        return mInstance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
